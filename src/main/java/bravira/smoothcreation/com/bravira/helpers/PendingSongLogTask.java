/*
 * Background task that reads every offline play counter from OfflineCounterRepository and, once
 * there are at least five and the network is available, sends them as a JSON array to LogUploader.
 * It gives PendingSongLogCallback the same list and repository, so the rows are deleted only after
 * the server replies. The Boolean result is true only when the upload was handed to LogUploader.
 */
package bravira.smoothcreation.com.bravira.helpers;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import bravira.smoothcreation.com.bravira.database.OfflineCounterEntity;
import bravira.smoothcreation.com.bravira.database.OfflineCounterRepository;
import bravira.smoothcreation.com.bravira.webserivces.LogUploader;

public final class PendingSongLogTask extends AsyncTask<String, Boolean, Boolean> {

    public PendingSongLogTask(Context context) {
        super();

        this.context = context;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Read the pending song logs and sync them with the server

        try {
            OfflineCounterRepository repository = new OfflineCounterRepository(this.context);
            List<OfflineCounterEntity> pendingSonglog = repository.findAll();
            // Stays null when findAll returns null, which ends the task with false.
            Integer count = null;

            if (pendingSonglog != null) {
                count = pendingSonglog.size();
            }

            if (count != null) {
                // If count is less than 5 entries then don't proceed further
                if (count.intValue() < 5) {
                    return false;
                } else {
                    // Check for connectivity, if we don't have it, return from here
                    NetworkHelper networkHelper = NetworkHelper.instance;

                    if (this.context != null) {
                        if (!networkHelper.isNetworkAvailable(this.context)) {
                            return false;
                        } else {

                            JSONArray jsonArray = new JSONArray();

                            for (OfflineCounterEntity songLogItem : pendingSonglog) {
                                // Each entry becomes an object of the form {song_id: id, count:
                                // n}; JSONObject.put can throw JSONException, which the catch
                                // below turns into a false result.
                                JSONObject tmpObj = new JSONObject();

                                tmpObj.put("song_id", songLogItem.getSongId());
                                tmpObj.put("count", songLogItem.getCount());
                                jsonArray.put(tmpObj);
                            }

                            DialogHelper dialogHelper = DialogHelper.instance;

                            String s = jsonArray.toString();

                            dialogHelper.logMessage("PENDINGSONGLOG", s);
                            // Upload the logs; the callback deletes them once the server answers
                            if (this.context != null) {
                                PendingSongLogCallback logCallback = new PendingSongLogCallback(pendingSonglog, repository);

                                new LogUploader(this.context, jsonArray, logCallback, AppConstants.MediaType2.Song);

                                return true;
                            } else {
                                return false;
                            }
                        }
                    }
                }
            } else {
                return false;
            }
        } catch (Exception exception) {
            // Any failure, such as a repository or JSON error, is printed and the task returns
            // false, leaving the rows in place.
            exception.printStackTrace();
        }

        return false;
    }

    private Context context;
}
