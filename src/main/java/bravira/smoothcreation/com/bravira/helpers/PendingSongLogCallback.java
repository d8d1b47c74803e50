/*
 * Server callback for a pending song log upload. On success it deletes from the repository every
 * entry in the list that was sent, matching by song id. On error nothing is deleted, so the rows
 * stay for a later upload.
 */
package bravira.smoothcreation.com.bravira.helpers;

import com.google.gson.JsonObject;

import java.util.List;

import bravira.smoothcreation.com.bravira.ResponseCallback;
import bravira.smoothcreation.com.bravira.database.OfflineCounterEntity;
import bravira.smoothcreation.com.bravira.database.OfflineCounterRepository;

public final class PendingSongLogCallback implements ResponseCallback {
    PendingSongLogCallback(List<OfflineCounterEntity> pendingSongLog, OfflineCounterRepository repository) {
        this.pendingSongLog = pendingSongLog;
        this.repository = repository;
    }

    @Override
    public void onSuccess(JsonObject jsonObject) {
        Integer size = null;

        List<OfflineCounterEntity> list = this.pendingSongLog;

        if (list != null) {
            size = list.size();
        }

        if (size.intValue() > 0) {
            for (OfflineCounterEntity pendingsongItem : this.pendingSongLog) {
                OfflineCounterRepository songRepository = this.repository;
                songRepository.deleteBySongId(pendingsongItem.getSongId());
            }
        }

    }

    @Override
    public void onError() {
    }

    final List<OfflineCounterEntity> pendingSongLog;
    final OfflineCounterRepository repository;
}
