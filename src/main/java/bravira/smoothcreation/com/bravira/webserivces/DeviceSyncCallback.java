package bravira.smoothcreation.com.bravira.webserivces;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The package-private constructor means only classes in this package create it. Neither outcome is
 * reported onward.
 */
public final class DeviceSyncCallback implements Callback<c.g.c.o> {
    DeviceSyncCallback() {}

    @Override
    public void onResponse(Call<c.g.c.o> call, Response<c.g.c.o> response) {
        try{
            String.valueOf(response.body());

        }
        catch (Exception e){e.printStackTrace();}
    }

    @Override
    public void onFailure(Call<c.g.c.o> call, Throwable t) {

    }
}
