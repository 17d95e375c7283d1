// Stand-in for the Tencent COS XML SDK's transfer task (com.tencent.cos.xml, not served): the app meets it
// only as the parameter type of its upload listener's start(); the upload itself is the stand-in in
// net.cylalix.app.eyu.tencent.utils.TencentCloudUploadUtils.
package com.tencent.cos.xml.transfer;

/**
 * One upload in progress, handed to the listener when it starts.
 */
public class COSXMLTask {
}
