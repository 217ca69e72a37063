/*
 * Dumps the device log into a file on external storage, shows it on screen and lets the user email
 * it as an attachment. "Get log" calls extractLogToFile, which writes a header with SDK level,
 * device and app version followed by the logcat output, and mirrors the same text in contents for
 * display. It returns the file path, or null on an IOException, and the result is stored in
 * fullName. "Send" starts the mail intent only when fullName holds a path, so the log must be
 * fetched first.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class SendLog extends Activity {

    /**
     * Holds the placeholder text until extraction, then a path or null; the send button treats the
     * placeholder and null alike as nothing to send.
     */
    String fullName = "Could not retreive log...";
    /**
     * Mirrors everything written to the file, so the TextView can show it without reading the file
     * back.
     */
    String contents = "";

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);	// Hide title
        // Keeps the activity open when the user touches outside its window.
        this.setFinishOnTouchOutside(false);
        setContentView(R.layout.send_log);

        Button btnGetLog = (Button) findViewById(R.id.btnGetLog);
        Button btnSend = (Button) findViewById(R.id.btnSend);
        final TextView tvLog = (TextView) findViewById(R.id.tvLog);

        btnGetLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fullName = extractLogToFile();
                tvLog.setText(fullName + "\n" + contents);
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before any extraction fullName is still the placeholder, and after a failed one
                // it is null.
                if (fullName == null || "Could not retreive log...".equals(fullName))
                    Toast.makeText(SendLog.this, "Nothing to send", Toast.LENGTH_LONG).show();
                else
                    sendLogFile();
            }
        });
    }

    // Send an email with log file attached
    private void sendLogFile()
    {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("plain/text");
        i.putExtra(Intent.EXTRA_EMAIL, new String[] {"errors@mail.example"});
        i.putExtra(Intent.EXTRA_SUBJECT, "Schoolzone error log file");
        i.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + fullName));
        i.putExtra(Intent.EXTRA_TEXT   , "Log file attached.");
        startActivity(i);
    }

    // Extract logcat to a file, and return the fully qualified file name, or null on failure.
    private String extractLogToFile()
    {
        PackageManager manager = this.getPackageManager();
        // Stays null if the package lookup fails, in which case the header prints "(null)" as the
        // app version.
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo (this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e2) {
        }
        String model = Build.MODEL;
        // Adds the manufacturer unless the model name already starts with it: MODEL "Pixel 5" with
        // MANUFACTURER "Google" becomes "Google Pixel 5".
        if (!model.startsWith(Build.MANUFACTURER))
            model = Build.MANUFACTURER + " " + model;

        // Make file name on external storage.
        String path = Environment.getExternalStorageDirectory() + "/" + "MyApp/";
        String logFileName = path + "error_scz.log";


        // Extract to file.
        File file = new File (logFileName);
        // The result of mkdirs is not checked; if the folder can't be created, the FileWriter
        // below throws IOException and the method returns null.
        new File (path).mkdirs();
        InputStreamReader reader = null;
        FileWriter writer = null;
        try
        {
            // Up to API 15, only a few tags are kept and all others are silenced with *:s; later
            // versions dump everything. -d makes logcat exit after dumping, so the read loop
            // reaches end of stream.
            String cmd = (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 ? "logcat -d -v time MyApp:v dalvikvm:v System.err:v *:s" : "logcat -d -v time");
            // get input stream
            Process process = Runtime.getRuntime().exec(cmd);
            reader = new InputStreamReader (process.getInputStream());

            // write output stream
            writer = new FileWriter (file);
            writer.write ("Android version: " +  Build.VERSION.SDK_INT + "\n");
            contents = "Android version: " +  Build.VERSION.SDK_INT + "\n";
            writer.write ("Device: " + model + "\n");
            contents = contents + "Device: " + model + "\n";
            writer.write ("App version: " + (info == null ? "(null)" : info.versionCode) + "\n");
            contents = contents + "App version: " + (info == null ? "(null)" : info.versionCode) + "\n";

            // Reads the output in chunks of up to 10000 chars until read returns -1.
            char[] buffer = new char[10000];

            while(true) {
                int n = reader.read (buffer, 0, buffer.length);
                if (n == -1)
                    break;
                writer.write (buffer, 0, n);
                // Appends each chunk to contents as well, so the screen shows the same text as the
                // file.
                contents = contents + new String(buffer, 0, n);
            }

            reader.close();
            writer.close();
        }
        catch (IOException e)
        {
            // Closes whichever streams were opened, ignoring errors while closing, then reports
            // failure with null.
            if (writer != null)
                try {
                    writer.close();
                } catch (IOException e1) {
                }
            if (reader != null)
                try {
                    reader.close();
                } catch (IOException e1) {
                }

            return null;
        }

        return logFileName;
    }
}
