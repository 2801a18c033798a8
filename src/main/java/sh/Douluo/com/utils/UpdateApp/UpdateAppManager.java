/*
 * Downloads an APK into a per-version folder on external storage, with resume support, reports
 * progress to Unity and starts the installer when done. getUpdateMsg sets the URL and paths,
 * clears older version folders, starts a 100 ms progress timer, then runs DownloadAsyncTask. The
 * task writes by byte range into a preallocated file and stores the byte count in a text file, so
 * a later call for the same version resumes. Static paths and instance fields are shared by the
 * task, the UI thread and the timer thread.
 */
package sh.Douluo.com.utils.UpdateApp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class UpdateAppManager
{
    private static final int INSTALL_TOKEN= 1;
    /**
     * Root folder for all versions; delFolder empties it but never deletes it.
     */
    private static final String PARENTDIR_PATH = Environment.getExternalStorageDirectory()+"/rxhj";
    /**
     * Set on every getUpdateMsg call from the version tag and read by the task and installApp, so
     * they must be set before the task starts.
     */
    private static String dirPath = null;
    private static String apkLocalPath = null;
    private static String txtLocalPath = null;
    private Context context;
    private String packageTag ;
    private String downloadUrl;
    private static final String LOGTAG = "Code_log";
    private static final String TAG = "Update_log";
    /**
     * Written by onProgressUpdate on the UI thread and read by the timer thread.
     */
    int progressValue =0;
    /**
     * Holds the last byte index, fileLength - 1, not the byte count.
     */
    long apkSize = 0;
    long downloadSize = 0;
    // Set when the download task has ended, so the progress timer sends once more and stops.
    private volatile boolean finished;
    /**
     * Holds the first instance constructed; later instances don't replace it.
     */
    public static UpdateAppManager Instance = null;
    public UpdateAppManager(Context context)
    {
        this.context = context;
        if(Instance == null)
        {
            Instance = this;
        }
    }
    /**
     * Downloads in doInBackground and installs in onPostExecute once that returns 1. A null result
     * leaves the partial file and progress file for the next try.
     */
    private class DownloadAsyncTask extends AsyncTask<Void,Integer,Integer>
    {
        @Override
        protected void onPreExecute()
        {
            Log.e(LOGTAG,"执行至--onPreExecute");
        }

        @Override
        protected Integer doInBackground(Void... params)
        {
            Log.e(LOGTAG,"执行至--doInBackground");

            InputStream ins = null;
            long fileLength = 0;
            long startIndex = 0;
            long endIndex = 0;
            HttpURLConnection connection = null;
            try
            {
                if(downloadUrl==null||downloadUrl.equals(""))
                {
                    Log.e(LOGTAG,"downloadUrl is null");
                    return null;
                }
                // This first request only learns the length and prepares the local file; the data
                // itself comes from the ranged request further down.
                connection = (HttpURLConnection) new URL(downloadUrl).openConnection();

                int code =  connection.getResponseCode();
                Log.d(TAG,"getResponseCode1 === " + code);
                if (code == HttpURLConnection.HTTP_OK)
                {
                    ins = connection.getInputStream();

                    fileLength = connection.getContentLength();

                    File localFile = new File(apkLocalPath);
                    if (!localFile.exists())
                    {
                        Log.e(TAG,"localFile is null need download whole file");

                        localFile.getParentFile().mkdirs();
                        localFile.createNewFile();
                    }
                    // Preallocates the file to the full content length so ranged writes can land
                    // at any offset; bytes of an existing partial file within that length stay.
                    RandomAccessFile raf = new RandomAccessFile(localFile, "rwd");
                    raf.setLength(fileLength);
                    raf.close();
                    endIndex = fileLength - 1;
                }
                else if (code == HttpURLConnection.HTTP_MOVED_TEMP){

                    // Follows one 302 redirect only; the new URL replaces downloadUrl, so the
                    // ranged request below goes straight to it.
                    String location = connection.getHeaderField("Location");

                    System.out.println("location "+location);

                    connection = (HttpURLConnection) new URL(location).openConnection();

                    connection.setRequestMethod("GET");

                    code =  connection.getResponseCode();
                    Log.d(TAG,"getResponseCode2 === " + code);
                    if (code == HttpURLConnection.HTTP_OK)
                    {
                        downloadUrl = location;
                        ins = connection.getInputStream();

                        fileLength = connection.getContentLength();

                        File localFile = new File(apkLocalPath);
                        if (!localFile.exists())
                        {
                            Log.e(TAG,"localFile is null need download whole file");

                            localFile.getParentFile().mkdirs();
                            localFile.createNewFile();
                        }
                        RandomAccessFile raf = new RandomAccessFile(localFile, "rwd");
                        raf.setLength(fileLength);
                        raf.close();
                        endIndex = fileLength - 1;
                    }
                    else
                    {
                        Log.e(LOGTAG,"code is wrong");
                    }
                }

                // Resume from the byte count saved in the progress file
                File readFile = new File(txtLocalPath);
                if(readFile.exists())
                {
                    Log.e(LOGTAG,"txtLocalPath:"+txtLocalPath+"  存在");
                    FileInputStream fis = new FileInputStream(readFile);
                    BufferedReader br = new BufferedReader(new InputStreamReader(fis));

                    String input = br.readLine();
                    // The first line holds the count of bytes already written, which becomes the
                    // start of the range.
                    startIndex += Integer.parseInt(input);

                    Log.e(LOGTAG,"txtLocalPath:"+txtLocalPath+"  存在"+" startIndex: "+startIndex);
                    fis.close();
                }
                else
                {
                    Log.e(LOGTAG,"txtLocalPath:"+txtLocalPath+"  不存在");

                }
                Log.e(LOGTAG,"下载区间是"+startIndex+"到"+endIndex);
                apkSize = endIndex;
                connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
                // Range bounds are inclusive: with fileLength 1000 and nothing saved, this asks
                // for bytes=0-999.
                connection.setRequestProperty("Range","bytes=" + startIndex +"-" + endIndex);
                Log.d(TAG,"getResponseCode3 === " + code);
                // Only a 206 partial response is used; a server that ignores Range and answers 200
                // makes the task return null.
                if(connection.getResponseCode()== HttpURLConnection.HTTP_PARTIAL)
                {

                    InputStream rangeIns = connection.getInputStream();
                    byte[] buffer = new byte[1024*64];
                    File file = new File(apkLocalPath);
                    RandomAccessFile raf = new RandomAccessFile(file, "rwd");
                    // Writing resumes at the saved offset, so the bytes already on disk stay as
                    // they are.
                    raf.seek(startIndex);
                    int readLength = (int) startIndex;
                    int len;
                    try
                    {
                        while((len = rangeIns.read(buffer)) != -1)
                        {
                            raf.write(buffer, 0, len);

                            readLength += len;

                            // Measured against the last index, not the length: 500 bytes read with
                            // endIndex 999 gives 50.
                            int progress = (int)(((float)readLength/endIndex) * 100) ;
                            Log.e(TAG,"当前下载进度："+progress);
                            publishProgress(progress);

                            // Because endIndex is fileLength - 1, this stops once the count
                            // reaches one less than the length. The final chunk is not recorded in
                            // the progress file or downloadSize.
                            if(readLength >= endIndex)
                            {
                                Log.e(LOGTAG,"执行至--readLength >= fileLength");
                                break;
                            }

                            Log.e(TAG,"下载了"+ readLength);
                            downloadSize = readLength;
                            // Rewrites the count from position 0 after every chunk, so an
                            // interrupted run can resume from it.
                            RandomAccessFile progressFile = new RandomAccessFile(txtLocalPath, "rwd");
                            progressFile.write(("" +readLength).getBytes());
                            progressFile.close();
                        }
                    }
                    finally
                    {
                        raf.close();
                    }


                    // 1 signals a full download; a stream that ended early gives null.
                    return readLength >= endIndex ? 1 : null;
                }
                else
                {
                    return null;
                }

            } catch (Exception e) {
                e.printStackTrace();

            }finally
            {
                // Closes the stream of the first or redirected request and disconnects the
                // connection opened last.
                if(ins != null)
                {
                    try {
                        ins.close();
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                if(connection != null)
                    connection.disconnect();
            }

            return null;
        }
        @Override
        protected void onProgressUpdate(Integer... progress)
        {
            Log.e(TAG,"异步更新进度接收到的值："+progress[0]);
            // Only keeps the value; the timer thread is what sends it to Unity.
            progressValue = progress[0];
        }

        @Override
        protected void onPostExecute(Integer result)
        {
            // Set before installing so the timer sends one final update and then cancels itself.
            finished = true;
            // doInBackground gives null when the download failed or was cut: nothing to install yet.
            if (result != null)
            installApp();
        }


    }
    /**
     * Deletes files directly inside path and recurses into subfolders via delFolder. Returns true
     * only if at least one subfolder was found, and false for a missing path or a plain file.
     */
    private boolean delAllFile(String path)
    {
        boolean flag = false;
        File file = new File(path);
        if (!file.exists())
        {
            return flag;
        }
        if (!file.isDirectory())
        {
            return flag;
        }
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++)
        {
            if (path.endsWith(File.separator))
            {
                temp = new File(path + tempList[i]);
            }
            else
            {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile())
            {
                temp.delete();
            }
            if (temp.isDirectory())
            {
                delAllFile(path + "/" + tempList[i]);
                delFolder(path + "/" + tempList[i]);
                flag = true;
            }
        }
        return flag;
    }
    private  void delFolder(String folderPath)
    {
        try
        {
            delAllFile(folderPath);
            // The root is compared as a string, so it is kept only when passed in exactly that
            // form.
            if(!PARENTDIR_PATH.equals(folderPath))
            {
                new File(folderPath).delete();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    private void installApp()
    {
        File file =new File(apkLocalPath);
        if(!file.exists())
        {
            return;
        }
        // ACTION_VIEW with the package-archive MIME type opens the system installer; NEW_TASK is
        // needed because context need not be an Activity.
        Intent intent =new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://"+file.toString()), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    public void getUpdateMsg(String url,String curVer)
    {
        downloadUrl = url;
        packageTag = curVer;
        // Reset before the timer starts; otherwise a value left true by an earlier run would
        // cancel the new timer at its first tick.
        finished = false;
        Log.e(LOGTAG, "packageTag..... "+ packageTag);

        // Example: version tag 1.2 gives rxhj_1.2/rxhj.apk and rxhj_1.2/rxhjfile.txt under the
        // root.
        dirPath = PARENTDIR_PATH + "/rxhj_" + packageTag;
        apkLocalPath = dirPath + "/rxhj.apk";
        txtLocalPath  =  dirPath + "/rxhjfile.txt";

        File parentDir = new File(PARENTDIR_PATH);
        if (!parentDir.exists())
        {
            parentDir.mkdir();
        }
        File versionDir = new File(dirPath);
        if(!versionDir.exists())
        {
            // A new version tag clears everything under the root, removing older versions' partial
            // downloads before this one starts.
            delFolder(PARENTDIR_PATH);
        }


            // The timer begins before the task, so its first ticks send 0 or the previous run's
            // values until progress arrives.
            TimerUpdate timerUpdate = new TimerUpdate();
            timerUpdate.startRun();

            new DownloadAsyncTask().execute();

    }

    /**
     * Pushes progress, last byte index and bytes written to Unity every 100 ms on a timer thread,
     * starting at once, until the download task sets finished.
     */
    public class TimerUpdate
    {
        protected void startRun()
        {
            Log.d(TAG, "MyActivity, startRun ");

            Timer timer = new Timer();

            TimerTask task = new TimerTask()
            {
                public void run()
                {
                    Log.d(TAG, "MyActivity, SdkGetProgressValue " +progressValue);
                    UnityPlayer.UnitySendMessage("_SdkCallback", "OnVersionUpdate", "" +progressValue);
                    UnityPlayer.UnitySendMessage("_SdkCallback", "OnVersionApkSize", "" +apkSize);
                    UnityPlayer.UnitySendMessage("_SdkCallback", "OnVersionCurApkSize", "" +downloadSize);
                    // Checked after sending, so the last values reach Unity before the timer
                    // stops.
                    if (finished)
                        timer.cancel();
                }
            };

            timer.scheduleAtFixedRate(task, 0, 100);


        }


    }

}
