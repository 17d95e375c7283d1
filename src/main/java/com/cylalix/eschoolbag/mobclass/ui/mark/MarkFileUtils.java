/*
 * Resolves board image files inside one folder on external storage, creating the folder on demand
 * whenever a method needs it. getFileByName returns a file for a name, creating it empty if it is
 * absent. isFileExit checks whether the file named by a bean's MD5 is already complete by
 * comparing lengths. Both reject names that resolve outside the folder via isInFolder, and
 * isNeedAppend flags a file of one exact length.
 */
package com.cylalix.eschoolbag.mobclass.ui.mark;

import android.os.Environment;
import android.util.Log;

import com.cylalix.eschoolbag.mobclass.ui.mark.bean.MarkBoardImageBean;

import java.io.File;
import java.io.IOException;

public class MarkFileUtils {

    /**
     * Built once at class load and ends with a separator; every lookup resolves names against this
     * path.
     */
    private static String mFolderName = Environment.getExternalStorageDirectory()
            + File.separator + "diandi100" + File.separator
            + "board" + File.separator;

    public static File getFileByName(String name) {

        File fileFolder = new File(mFolderName);
        if (!fileFolder.exists()) {
            fileFolder.mkdirs();
        }
        File boardFile = new File(fileFolder, name);
        // Canonical paths collapse ".." segments, so a name that climbs out of the board folder is
        // rejected with null instead of a file elsewhere.
        if (!isInFolder(fileFolder, boardFile)) {
            Log.e("MarkFileUtils", "getFileByName: invalid name " + name);
            return null;
        }
        // A failed createNewFile is only logged, and the File is still returned even though
        // nothing exists on disk.
        if (boardFile != null && !boardFile.exists()) {
            try {
                boardFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("MarkFileUtils", "getFileByName: " + e.toString());
            }
        }
        return boardFile;
    }

    public static boolean isFileExit(MarkBoardImageBean boardImageBean) {
        File fileFolder = new File(mFolderName);
        if (!fileFolder.exists()) {
            fileFolder.mkdirs();
        }
        File boardFile = new File(fileFolder, boardImageBean.getBoardMD5());
        if (!isInFolder(fileFolder, boardFile)) {
            Log.e("MarkFileUtils", "isFileExit: invalid name " + boardImageBean.getBoardMD5());
            return false;
        }

        //获取图片标识而不是图片顺序
        Log.e("MarkFileUtils", "BoardMD5 : " + boardImageBean.getBoardMD5() + " index=" + boardImageBean.getIndex());
        if (boardFile != null && boardFile.exists()) {
            Log.e("MarkFileUtils", "isFileExit: true boardFile.length=" + boardFile.length() + " boardImageBean.getBoardImageSize() = " + boardImageBean.getBoardImageSize());
            // Equal length means the cached copy is complete; with an expected size of 1000, a
            // 1200-byte file is deleted and an 800-byte one is kept, both returning false.
            if (boardFile.length() == boardImageBean.getBoardImageSize()) {
                return true;
            } else if (boardFile.length() > boardImageBean.getBoardImageSize()) {
                boardFile.delete();
            }
        }
        Log.e("MarkFileUtils", "isFileExit: false");
        return false;
    }

    private static boolean isInFolder(File folder, File file) {
        try {
            // The trailing separator stops a sibling such as "board2" from matching "board", and a
            // path that resolves to the folder itself fails too.
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * True only when the file is non-null, exists and is exactly 261120 bytes long; anything else
     * gives false.
     */
    public static boolean isNeedAppend(File file) {
        if (file != null) {
            if (file.exists()) {
                if (file.length() == 261120L) {
                    return true;
                }
            }
        }
        return false;
    }
}
