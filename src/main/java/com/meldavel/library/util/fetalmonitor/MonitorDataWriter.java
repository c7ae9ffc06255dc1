/*
 * Stores monitor block data in two directories. open, write and close append blocks to a file in a
 * temporary directory. syncWrite later merges that file with a received block set using BlockCodec
 * with 8-byte blocks, checks the numbering and prefixes a 72-byte header. It then writes the
 * packet to the sync directory and deletes the temporary file. Both directories are on external
 * storage unless its state is "removed", and otherwise in the app's files directory. outputStream
 * is the mutable state that open, write, close and syncWrite share.
 */
package com.meldavel.library.util.fetalmonitor;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.meldavel.framework.log.Logger;
import com.meldavel.framework.logging.AppLogger;
import com.meldavel.framework.util.ByteUtils;
import com.meldavel.framework.util.ClickUtil;
import com.meldavel.framework.util.DateUtils;
import com.meldavel.framework.util.FileUtils;
import com.meldavel.framework.util.StorageUtil;
import com.meldavel.library.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MonitorDataWriter {

    private static final String TAG = "b";

    private String tempDir;// 数据块临时目录
    private String dir; // 数据块同步目录
    private Context context = null;

    private FileOutputStream outputStream = null;

    /**
     * Result of syncWrite: status 0 on success, 2 when there is no data at all, 3 when the
     * numbering check fails, and it stays 1 when the final file could not be written; count holds
     * the marked blocks and fileName the name in the sync directory.
     */
    public class SyncResult{
        public int status;
        public int count;
        public String fileName;
    }

    /**
     * Same path rule as the constructor: any storage state other than "removed", unmounted ones
     * included, selects the external path.
     */
    public static String getTempDirPath(Context context){
        if(!Environment.getExternalStorageState().equals("removed"))
            return StorageUtil.getSdcardPath() + "/" + ClickUtil.getAppName(context) + context.getResources().getString(R.string.local_monitordata_cache_sdcard_tmp_dir);
        else
            return context.getFilesDir().toString() + "/";
    }
    public static String getDirPath(Context context){
        if(!Environment.getExternalStorageState().equals("removed"))
            return StorageUtil.getSdcardPath() + "/" + ClickUtil.getAppName(context) + context.getResources().getString(R.string.local_monitordata_cache_sdcard_dir);
        else
            return context.getFilesDir().toString() + "/";
    }

    /**
     * Resolves both directories once, whereas the static getters check storage state on every
     * call.
     */
    public MonitorDataWriter(Context context)
    {
        this.context = context;

        if(!Environment.getExternalStorageState().equals("removed")) {
            tempDir = StorageUtil.getSdcardPath()
                            + "/"
                            + ClickUtil.getAppName(context)
                            + context.getResources().getString(R.string.local_monitordata_cache_sdcard_tmp_dir);
            dir = StorageUtil.getSdcardPath()
                            + "/"
                            + ClickUtil.getAppName(context)
                            + context.getResources().getString(R.string.local_monitordata_cache_sdcard_dir);
        }else{
            tempDir = context.getFilesDir().toString() + "/";
            dir = context.getFilesDir().toString() + "/";
        }
    }

    public String getTempDir(){
        return tempDir;
    }

    public String getDir(){
        return dir;
    }

    private boolean isSdcardMounted() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    private boolean isSdcardReadOnly() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * Closes any open stream first, then opens the temporary file in append mode, creating it when
     * missing, so reopening a name keeps earlier data. It opens only when external storage is
     * mounted writable, even when tempDir is internal.
     */
    public boolean open(String fileName){
        close();
        if (outputStream == null && isSdcardMounted() && !isSdcardReadOnly())
        {
            try
            {
                String fullFileName = tempDir + fileName;
                FileUtils.createDir(tempDir);
                FileUtils.createFile(fullFileName);
                Logger.log(fullFileName);
                outputStream = new FileOutputStream(new File(fullFileName), true);
                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                AppLogger.getInstance().debug("not found dirs: " + tempDir + ", and file: " + fileName);
                return false;
            }
        }

        return false;
    }

    /**
     * Logs each buffer in hex; returns false when no file is open or the write throws.
     */
    public boolean write(byte[] buf)
    {
        Log.i("", "===================>" + ByteUtils.toHexString(buf, true));
        if (outputStream != null)
        {
            try
            {
                outputStream.write(buf);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                Log.v(TAG, "----------------> 写入文件失败.");
            }
        }

        return false;
    }

    /**
     * Returns true only when an open stream was flushed and closed; the field is cleared even on
     * failure, so a later open can proceed.
     */
    public boolean close()
    {
        if (outputStream != null)
        {
            try
            {
                outputStream.flush();
                outputStream.close();
                outputStream = null;
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                Log.v(TAG, "----------------> 关闭文件写入流失败.");
                outputStream = null;
            }
        }
        return false;
    }

    /**
     * fileName must be at least five characters, since the sync name drops its first five; count
     * is the number of 8-byte blocks a complete sourceBytes holds.
     */
    public SyncResult syncWrite(String fileName, int count, byte[] sourceBytes, Date date, String patientId, String deviceId)
    {
        AppLogger.getInstance().error("sync write 1");
        SyncResult result = new SyncResult();
        result.status = 1;
        BlockCodec codec = new BlockCodec(8);
        // readFile creates a missing file, so an absent temporary file reads as an empty array;
        // only read-only storage or an IO error gives null.
        byte[] destBytes = readFile(fileName);
        // Merges only when local data exists and the received bytes are missing or not exactly
        // count * 8 long. A complete received set is used unmerged, and with no received bytes the
        // local data is used alone.
        if(destBytes != null && destBytes.length != 0 && (sourceBytes == null || count * 8 != sourceBytes.length)) {
            if(sourceBytes == null) {
                sourceBytes = destBytes;
            }
            else{
                List<Integer> pos = new ArrayList<Integer>();
                int[] invalidPositions = codec.computeMarkerPositions(
                        destBytes,
                        sourceBytes,
                        count,
                        pos
                );

                // Out-of-range local blocks are removed first, because the insert positions were
                // computed for the array after removal.
                destBytes = (pos.size() > 0 ? codec.removeBlocks(
                        destBytes,
                        pos
                ) : destBytes);

                sourceBytes = codec.insertBlocks(
                        destBytes,
                        sourceBytes,
                        invalidPositions
                );
            }
        }

        AppLogger.getInstance().error("sync write 2.");
        if(sourceBytes != null)
        {
            AppLogger.getInstance().error("sync write 3.");
            // Rejected data is not written, and the temporary file stays.
            int blocks = codec.countMarkedBlocks(sourceBytes, count);
            if(blocks == -1)
            {
                AppLogger.getInstance().error("sync write 4.");
                result.status = 3;
                return result;
            }
            AppLogger.getInstance().error("sync write 5.");
            sourceBytes = buildPacket(sourceBytes, DateUtils.format(date, "yyyy-MM-dd HH:mm:ss"), patientId, deviceId);

            AppLogger.getInstance().error("sync write 6.");
            //保存到正式同步目录
            FileOutputStream stream = null;

            // The temporary append stream is closed before its file is deleted below.
            close();
            AppLogger.getInstance().error("sync write 7.");
            try
            {
                AppLogger.getInstance().error("sync write 8.");
                String tempFileName = fileName;
                // For example, "12345data" is saved as "data".
                fileName = fileName.substring(5, fileName.length());
                FileUtils.createDir(dir);
                FileUtils.createFile(dir + fileName);
                // Overwrites any existing sync file of that name.
                stream = new FileOutputStream(dir + fileName, false);

                try {
                    AppLogger.getInstance().error("sync write 9.");
                    stream.write(sourceBytes);
                    // The temporary file is deleted only after the packet is written, so a failed
                    // write leaves it in place.
                    FileUtils.deleteFile(tempDir + tempFileName);
                    result.status = 0;
                    result.count = blocks;
                    result.fileName = fileName;
                    AppLogger.getInstance().error("sync write 10.");
                } catch (IOException e) {
                    AppLogger.getInstance().error("sync write 11.");
                    e.printStackTrace();
                }

            } catch (FileNotFoundException e) {
                AppLogger.getInstance().error("sync write 12.");
                e.printStackTrace();
            } finally{
                AppLogger.getInstance().error("sync write 13.");
                if (stream != null)
                {
                    try
                    {
                        stream.flush();
                        // Forces the bytes to the storage device before closing.
                        stream.getFD().sync();
                        stream.close();
                        stream = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        stream = null;
                    }

                }
            }
        }
        else
        {
            AppLogger.getInstance().error("sync write 14.");
            result.status = 2;
        }
        AppLogger.getInstance().error("sync write 15.");
        return result;
    }

    /**
     * Layout: device id at byte 0 and patient id at 16 in 16-byte fields, the datetime at 32 and
     * the count string at 52 in 20-byte fields, and the data from 72. Unused bytes stay zero,
     * strings use the platform default charset, and a longer string runs into the next field.
     */
    private byte[] buildPacket(byte[] dataInBytes, String datetime, String patientId, String deviceId){
        byte[] result = null;
        int dataLength = dataInBytes.length;

        result = new byte[dataInBytes.length + 16 + 16 + 20 + 20];

        {
            byte[] source = deviceId.getBytes();
            System.arraycopy(source, 0, result, 0, source.length);
        }
        {
            byte[] source = patientId.getBytes();
            System.arraycopy(source, 0, result, 16, source.length);
        }
        {
            byte[] source = datetime.getBytes();
            System.arraycopy(source, 0, result, 32, source.length);
        }
        {
            // Integer division: 9600 bytes give 1200 blocks, and with a resource value of 4 the
            // count is "300".
            String dataBlockCount = "" + dataInBytes.length / 8 / context.getResources().getInteger(R.integer.realtime_monitor_sampling_rate);
            byte[] source = dataBlockCount.getBytes();
            System.arraycopy(source, 0, result, 52, source.length);
        }

        {
            byte[] source = dataInBytes;
            System.arraycopy(source, 0, result, 72, source.length);
        }
        return result;
    }


    // 读取本地数据内容
    public byte[] readFile(String fileName){
        // Reads in 1024-byte chunks; data is set only after a full read, so an IO error returns
        // null.
        byte[] data = null;
        if (!isSdcardReadOnly())
        {
            try
            {
                String fullFileName = tempDir + fileName;
                FileUtils.createDir(tempDir);
                FileUtils.createFile(fullFileName);

                FileInputStream input = new FileInputStream(new File(fullFileName));
                //读文件内容
                ByteArrayOutputStream bufferOut= new ByteArrayOutputStream();
                byte[]  buffer = new byte[1024];
                for(int offset= input.read(buffer,0,buffer.length);offset!=-1;offset=input.read(buffer,0,buffer.length))
                    bufferOut.write(buffer,0,offset);

                data = bufferOut.toByteArray();
                bufferOut.close();
                input.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return data;
    }
}
