/*
 * A process-wide single instance of EventData owns the EventBean for the current session and saves
 * each finished record as a UTF-8 JSON file in a directory on external storage, one file per
 * session. start creates the bean and picks the file name from the start time. onEvent forwards
 * counts to the bean, and end stamps the bean and writes the file. The upload service later uses
 * getEventFiles, readEvent and deleteEvent on the same directory. onEvent before any start is
 * ignored, and end before any start returns false without writing.
 */
package com.cylalix.eschoolbag.teachercontroller.TYEvent;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

/**
 * 包含所有的事件
 */
public class EventData {

    //数据事件
    public static int writingTimes = 1;
    /**
     * Event type codes passed to onEvent; they become the dataType keys in the saved JSON.
     */
    public static int showTimes = 2;
    public static int lockTimes = 3;
    public static int answerTimes = 4;
    public static int scoreTimes = 5;
    public static int pickTimes = 6;
    public static int pptTimes = 7;
    public static int liveTimes = 8;
    public static int timerTimes = 9;
    public static int photoTimes = 10;
    public static int videoTimes = 11;


    //内部参数
    public static int startTime = 12;
    public static int endTime = 13;

    /**
     * Resolved once per instance from the external storage root, so every read, write, list and
     * delete in this class uses this one directory.
     */
    public final String BASEPATH = Environment.getExternalStorageDirectory()
            + File.separator + "diandi100"
            + File.separator + "event_json";
    /**
     * Holds the name of the file that end writes. It is "event" until start replaces it.
     */
    public String FILE_NAME = "event";
    public EventBean eventBean;


    /**
     * The shared instance, created on the first call to getEvent.
     */
    public static EventData eventData2;

    /**
     * The method is synchronized so that callers on different threads, such as the upload thread,
     * cannot create two instances.
     */
    public static synchronized EventData getEvent() {
        if(eventData2==null){
            eventData2 = new EventData();
        }
        return eventData2;
    }

    /**
     * Replaces any current bean, discarding its counts. Example: start(ctx, "100") makes the file
     * name "event_100", so sessions with different start strings write different files.
     */
    public void start(Context context,String startTime){
        eventBean = new EventBean(context);
        eventBean.start(startTime);
        FILE_NAME = "event_"+startTime;
    }
    public void onEvent(int type){
        if(eventBean!=null){
            eventBean.addEvent(type);
        }
    }

    /**
     * 写入event
     * @return 是否写入成功
     */
    public boolean end(String endTime){
        boolean writeSuccess = false;
        if(eventBean!=null) {
            eventBean.end(endTime);
            writeEvent(FILE_NAME,eventBean.toJson().toString());
            writeSuccess = true;
        }
        return writeSuccess;
    }

    /**
     * @return 是否有event信息
     */
    public boolean isHasData(){
        // Any entry in the directory counts, including a subdirectory.
        File baseFile = new File(BASEPATH);
        if(baseFile.exists()){
            String[] files = baseFile.list();
            if(files!=null&&files.length!=0){
                return true;
            }
        }
        return false;
    }
    /**
     * @return event文件名列表，目录不存在时为null
     */
    public List<String> getEventFiles(){
        // Returns bare file names, not paths. The result is an empty list when the directory
        // exists but list() fails or finds nothing.
        File baseFile = new File(BASEPATH);
        if(baseFile.exists()){
            String[] files = baseFile.list();
            List<String> fullFiles = new ArrayList<>();
            if(files!=null){
                for (String file: files) {
                    fullFiles.add(file);
                }
            }
            return fullFiles;
        }
        return null;
    }

    /**
     * 删除文件
     * @param fileName 文件名
     */
    public void deleteEvent(String fileName) {
        // The name is resolved under BASEPATH. If it names a directory, the whole tree is removed.
        File file = new File(BASEPATH,fileName);
        deleteFile(file);
    }

    /**
     * 写入event
     * @param fileName 文件名
     * @param value 值
     */
    public void writeEvent(String fileName,String value){
        putString(fileName,value);
    }

    /**
     * 读取event
     * @param fileName 文件名
     * @return 对应的值
     */
    public String readEvent(String fileName){
        return getString(fileName);
    }

    /**
     *写入指定文件
     * @param fileName  文件名
     * @param value 值
     *
     */

    private void putString(String fileName, String value) {
        Log.d("EventData", "putString: 开始写入"+fileName);
        Sink sink;
        BufferedSink bufferedSink = null;
        try {
            File mainPathDir = new File(BASEPATH);
            if (!mainPathDir.exists()) {
                mainPathDir.mkdirs();
            }
            File writeFile = new File(
                    mainPathDir,
                    fileName);
            Log.d("EventData", "putString: 写入中 writeFile :"+writeFile.getPath());
            if (!writeFile.exists()) {
                writeFile.createNewFile();
            } else {
                writeFile.delete();
                writeFile.createNewFile();
            }
            sink = Okio.sink(writeFile);
            bufferedSink = Okio.buffer(sink);
            bufferedSink.writeUtf8(value);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            Log.d("EventData", "putString: 写入完成");
            // Closing the buffered sink flushes its buffered bytes to the file. Without this
            // close, the written text would not reach disk.
            closeQuietly(bufferedSink);
        }

    }

    /**
     * 读取指定文件
     * @param fileName 文件名
     * @return 文件内容，读取失败时为空字符串
     */
    private String getString(String fileName) {
        Log.d("EventData", "getString:开始读取 "+fileName);
        String re = "";
        File readFile;
        BufferedSource bufferedSource = null;
        try {
            readFile = new File(BASEPATH, fileName);
            if (readFile.exists()) {
                Source source = Okio.source(readFile);
                bufferedSource = Okio.buffer(source);
                re = bufferedSource.readUtf8();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(bufferedSource);
            Log.d("EventData", "getString:读取结束 "+re.length());
            // A return inside finally discards any exception still propagating from the try block,
            // including runtime ones, so the caller always gets re.
            return re;
        }

    }

    /**
     * Runtime exceptions from close are rethrown. Checked ones, such as IOException, are ignored.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Deletes depth-first, removing children before their directory, because File.delete does not
     * remove a non-empty directory.
     */
    private void deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                if(files==null||files.length==0){
                    file.delete();
                }else {
                    for (int i = 0; i < files.length; i++) {
                        deleteFile(files[i]);
                    }
                    file.delete();
                }
            }
        }
    }
}
