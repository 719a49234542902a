/*
 * Upload result callback that keeps the stored failure counter: code 0 resets u_s_f_c and
 * AA_bundleEC to 0, while any other code stores failureCount plus one, so 3 becomes 4.
 */
package alex.upload;

import alex.net.UploadTask;
import alex.util.Prefs;

public final class ResultCallback implements UploadTask.Callback {
    final UploadJob owner;
    final int failureCount;

    public ResultCallback(UploadJob owner, int failureCount) {
        this.owner = owner;
        this.failureCount = failureCount;
    }

    @Override
    public final void onResult(int resultCode) {
        switch (resultCode) {
            case 0: {
                Prefs.putInt("u_s_f_c", 0);
                Prefs.putInt("AA_bundleEC", 0);
                break;
            }
            default: {
                Prefs.putInt("u_s_f_c", failureCount + 1);
                break;
            }
        }
    }
}
