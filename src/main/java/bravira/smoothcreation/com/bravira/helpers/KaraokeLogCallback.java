package bravira.smoothcreation.com.bravira.helpers;

import android.content.Context;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Clears the stored karaoke download log only on HTTP 200. Any other status, or a network failure,
 * keeps every entry so the next upload sends them again.
 */
public final class KaraokeLogCallback implements Callback<c.g.c.o> {
    final Context context;

    KaraokeLogCallback(Context context) {
        this.context = context;
    }

    @Override // retrofit2.Callback
    public void onFailure(Call<c.g.c.o> call, Throwable t) {
        f.o.b.f_2.b(call, "call");
        f.o.b.f_2.b(t, "t");
    }

    @Override // retrofit2.Callback
    public void onResponse(Call<c.g.c.o> call, Response<c.g.c.o> response) {
        f.o.b.f_2.b(call, "call");
        f.o.b.f_2.b(response, "response");
        if (response.code() == 200) {
            PreferenceKeys.PreferenceAccessor preferenceAccessor = PreferenceKeys.ACCESSOR;
            preferenceAccessor.removePref(this.context, preferenceAccessor.getKaraokeDownloadCountKey());
        }
    }
}
