/*
 * Drives Android runtime permission requests for an activity and also offers static checks for
 * whether base, camera or microphone permissions are granted. A factory method builds the list of
 * permission models, creates a manager and checks at once; the success callback fires only after
 * every model's primary permission is granted. The activity must forward its permission results to
 * onRequestPermissionsResult on the returned manager, which shrinks the shared list and then
 * either reports success or shows an explanation or settings dialog. The activity must also call
 * onActivityDestroy so a pending dialog is dismissed.
 */
package com.autonavi.realtimebus.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.autonavi.realtimebus.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

public class PermissionManager {
    /**
     * The two request codes tell a batch request apart from a single-model retry in
     * onRequestPermissionsResult, and results carrying any other code are ignored there.
     */
    private static final int REQUEST_ALL_PERMISSION_CODE = 100001;

    private static final int REQUEST_SIGNAL_PERMISSION_CODE = 100002;

    private Activity mActivity;

    /**
     * Holds only the models still missing. Entries are removed in place as their primary
     * permission is granted, and an empty list means success.
     */
    private List<PermissionModel> mRequiredPermissions;

    /**
     * Last explanation or settings dialog shown, kept so onActivityDestroy can dismiss it.
     */
    private AlertDialog mDialog;

    private GrantSuccessCallback mSuccessCallback;

    private PermissionManager(Activity activity, List<PermissionModel> requiredPermissions, GrantSuccessCallback callback) {
        mActivity = activity;
        mRequiredPermissions = requiredPermissions;
        mSuccessCallback = callback;
    }


    /**
     * Checks the base permissions (location, storage, phone state).
     *
     * @param activity
     * @return Permission Granted Status
     */
    public static boolean isBasePermissionAndPrivacyGranted(Activity activity) {
        // Privacy consent is checked before any permission, so a false here short-circuits every
        // check below.
        boolean canContinue = isPrivacyAgreed();
        if (!canContinue) return false;

        // Runtime permissions exist only from Android M, so older versions report the permissions
        // as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean granted = true;
            // Each && short-circuits, so once one check fails the later checks are skipped. All
            // five permissions must be granted for true.
            granted = granted && activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            granted = granted && activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            granted = granted && activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            granted = granted && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            granted = granted && activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
            return granted;
        } else {
            return true;
        }
    }


    public static boolean isCameraPermissionAndPrivacyGranted(Activity activity) {
        boolean canContinue = isPrivacyAgreed();
        if (!canContinue) return false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean granted = true;
            granted = granted && activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
            return granted;
        } else {
            return true;
        }
    }

    public static boolean isRecordAudioPermissionAndPrivacyGranted(Activity activity) {
        boolean canContinue = isPrivacyAgreed();
        if (!canContinue) return false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean granted = true;
            granted = granted && activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
            return granted;
        } else {
            // Below Android M the permission cannot be queried, so probe the microphone instead
            return CheckSelfRecordPermission();
        }
    }


    /**
     * Requests the base permissions; call PermissionManager.onActivityDestroy() when the activity is destroyed.
     *
     * @param activity
     * @param callback
     * @return
     */
    public static PermissionManager requestBasePermission(Activity activity, GrantSuccessCallback callback) {
        List<PermissionModel> permissions = new ArrayList<>();
        // Each model pairs a primary permission with related ones that are requested together.
        // Only the primary, for example coarse location, is checked when deciding what is still
        // missing.
        permissions.add(new PermissionModel(Manifest.permission.ACCESS_COARSE_LOCATION,
                activity.getString(R.string.permission_explain_location), Manifest.permission.ACCESS_FINE_LOCATION));
        permissions.add(new PermissionModel(Manifest.permission.READ_EXTERNAL_STORAGE,
                activity.getString(R.string.permission_explain_storage), Manifest.permission.WRITE_EXTERNAL_STORAGE));
        permissions.add(new PermissionModel(Manifest.permission.READ_PHONE_STATE,
                activity.getString(R.string.permission_explain_phone_state)));

        // The check starts immediately, so the caller must keep the returned manager to route
        // results and the destroy call to it.
        PermissionManager manager = new PermissionManager(activity, permissions, callback);
        manager.tryCheckPermission();
        return manager;
    }

    /**
     * Requests the camera permission; call PermissionManager.onActivityDestroy() when the activity is destroyed.
     *
     * @param activity
     * @param callback
     * @return
     */
    public static PermissionManager requestCameraPermission(Activity activity, GrantSuccessCallback callback) {
        List<PermissionModel> permissions = new ArrayList<>();
        // CAMERA is also listed as its own related permission, so the request array contains
        // CAMERA twice.
        permissions.add(new PermissionModel(Manifest.permission.CAMERA,
                activity.getString(R.string.permission_explain_camera), Manifest.permission.CAMERA));
        PermissionManager manager = new PermissionManager(activity, permissions, callback);
        manager.tryCheckPermission();
        return manager;
    }

    /**
     * Requests the record audio permission; call PermissionManager.onActivityDestroy() when the activity is destroyed.
     *
     * @param activity
     * @param callback
     * @return
     */
    public static PermissionManager requestRecordAudioPermission(Activity activity, GrantSuccessCallback callback) {
        List<PermissionModel> permissions = new ArrayList<>();
        permissions.add(new PermissionModel(Manifest.permission.RECORD_AUDIO,
                activity.getString(R.string.permission_explain_recordaudio), Manifest.permission.RECORD_AUDIO));
        PermissionManager manager = new PermissionManager(activity, permissions, callback);
        manager.tryCheckPermission();
        return manager;
    }

    /**
     * Only a dialog that is still showing is dismissed. A null or already closed dialog is left
     * alone.
     */
    public void onActivityDestroy() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private void tryCheckPermission() {
        // Below Android M there is nothing to request, so success is reported without any check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAllPermission();
        } else {
            if (mSuccessCallback != null) {
                mSuccessCallback.onGrantSuccess();
            }
        }
    }

    private static String getAppMainVersion(String appVersion) {
        if (appVersion == null) {
            return "";
        }
        String[] versions = appVersion.split("\\.");
        if (versions != null && versions.length >= 2) {
            return versions[0] + "." + versions[1];
        }
        return appVersion;
    }


    @TargetApi(Build.VERSION_CODES.M)
    private void checkAllPermission() {
        // A null or empty list counts as everything granted.
        if (mRequiredPermissions == null || mRequiredPermissions.size() == 0) {
            if (mSuccessCallback != null) {
                mSuccessCallback.onGrantSuccess();
            }
            return;
        }
        Iterator<PermissionModel> iterator = mRequiredPermissions.iterator();
        // Already granted models are removed, so only missing ones are requested. Removal goes
        // through the iterator to avoid a concurrent modification error.
        while (iterator.hasNext()) {
            PermissionModel model = iterator.next();
            int result = mActivity.checkSelfPermission(model.permission);
            if (result == PERMISSION_GRANTED) {
                iterator.remove();
            }
        }
        if (mRequiredPermissions.size() == 0) {  // check again
            if (mSuccessCallback != null) {
                mSuccessCallback.onGrantSuccess();
            }
            return;
        }
        // The primary and related permissions of every remaining model are flattened into one
        // array for a single system request. Its answer returns under the batch code.
        List<String> allPermissions = new ArrayList<>();
        for (PermissionModel model : mRequiredPermissions) {
            allPermissions.addAll(model.getAllPermissions());
        }
        String[] arr = allPermissions.toArray(new String[allPermissions.size()]);
        mActivity.requestPermissions(arr, REQUEST_ALL_PERMISSION_CODE);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissionWithExplain() {
        // Picks the first remaining model for which the system says a rationale should be shown,
        // which per the platform means the user denied it before without choosing not to be asked
        // again.
        PermissionModel requestPermission = null;
        for (PermissionModel model : mRequiredPermissions) {
            if (mActivity.shouldShowRequestPermissionRationale(model.permission)) {
                requestPermission = model;
                break;
            }
        }
        if (requestPermission != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle(requestPermission.explain);
            final PermissionModel finalPermission = requestPermission;
            // Allow asks again only for this model's permissions, using the single-request code,
            // so the result loops back into onRequestPermissionsResult.
            builder.setPositiveButton(R.string.allow_this_permission, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    List<String> allPermissions = finalPermission.getAllPermissions();
                    mActivity.requestPermissions(allPermissions.toArray(new String[allPermissions.size()]), REQUEST_SIGNAL_PERMISSION_CODE);
                }
            });
            // Only the record-audio prompt gets a cancel button. The dialog is not cancelable, so
            // other prompts can only be left through allow.
            if(requestPermission.permission.equals(Manifest.permission.RECORD_AUDIO)){
                builder.setNegativeButton(R.string.cancel_allow_this_permission, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
            builder.setCancelable(false);
            mDialog = builder.create();
            mDialog.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            // When no model qualifies for a rationale, the system will not prompt again, so this
            // dialog sends the user to the settings page instead.
            builder.setTitle(mRequiredPermissions.get(0).explain); // try use first permission's explaination message
            builder.setPositiveButton(R.string.allow_this_permission, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    goAppSetting();
                    // After opening settings, the activity is finished unless the first remaining
                    // permission is record audio.
                    if(!mRequiredPermissions.get(0).permission.equals(Manifest.permission.RECORD_AUDIO)) {
                        mActivity.finish();
                    }
                }
            });
            if(mRequiredPermissions.get(0).permission.equals(Manifest.permission.RECORD_AUDIO)){
                builder.setNegativeButton(R.string.cancel_allow_this_permission, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
            builder.setCancelable(false);
            mDialog = builder.create();
            mDialog.show();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Results for request codes this manager did not issue are left to the activity.
        if (!isPermissionManagerRequest(requestCode)) {
            return;
        }
        if (requestCode == REQUEST_ALL_PERMISSION_CODE) {
            // permissions and grantResults are parallel arrays. Only a granted primary permission
            // matches a model. A related permission finds none, so removing the null result
            // changes nothing. Example: the base request sends coarse, fine, read storage, write
            // storage and phone state. If only the two location permissions are granted, only the
            // location model is removed.
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (grantResults[i] == PERMISSION_GRANTED) {
                    PermissionModel model = PermissionModel.findByPermission(mRequiredPermissions, permission);
                    mRequiredPermissions.remove(model);
                }
            }
        } else if (requestCode == REQUEST_SIGNAL_PERMISSION_CODE) {
            // Only index 0 is read, which is the model's primary permission because
            // getAllPermissions puts it first.
            if (permissions.length > 0 && grantResults.length > 0) {
                if (grantResults[0] == PERMISSION_GRANTED) {
                    PermissionModel model = PermissionModel.findByPermission(mRequiredPermissions, permissions[0]);
                    mRequiredPermissions.remove(model);
                }
            }
        }

        // Anything still missing triggers another dialog, whose allow button re-requests and
        // returns here. The cycle repeats until the list is empty.
        if (mRequiredPermissions.size() == 0) {
            if (mSuccessCallback != null) {
                mSuccessCallback.onGrantSuccess();
            }
        } else {
            requestPermissionWithExplain();
        }
    }


    /**
     * Opens this app's detail page in system settings. It uses the last activity from
     * ActivityPageHelper rather than a manager's activity, so it works from static callers.
     */
    public static void goAppSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package",ActivityPageHelper.getLastActivity().getPackageName(), null));
        ActivityPageHelper.getLastActivity().startActivity(intent);
    }


    /**
     * Probe configuration: 44100 Hz, mono, 16-bit PCM, microphone source.
     */
    private static final int DEFAULT_SAMPLE_RATE = 44100;
    private static final int DEFAULT_CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    private static final int DEFAULT_AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    private static final int DEFAULT_SOURCE = MediaRecorder.AudioSource.MIC;

    /**
     * Probes the microphone by recording a few buffers; any failure counts as no permission.
     * @return
     */
    public static boolean CheckSelfRecordPermission()
    {
        // A negative error code from getMinBufferSize means this configuration is unsupported,
        // which counts as no permission.
        int bufferSize = AudioRecord.getMinBufferSize(DEFAULT_SAMPLE_RATE, DEFAULT_CHANNEL_CONFIG, DEFAULT_AUDIO_FORMAT);
        if (bufferSize == AudioRecord.ERROR_BAD_VALUE ||bufferSize == AudioRecord.ERROR) {
            return false;
        }
        AudioRecord record = new AudioRecord(DEFAULT_SOURCE, DEFAULT_SAMPLE_RATE, DEFAULT_CHANNEL_CONFIG,
                DEFAULT_AUDIO_FORMAT, bufferSize);
        // A recorder that fails to initialize is released and counts as no permission.
        if (record.getState() == AudioRecord.STATE_UNINITIALIZED) {
            record.release();
            return false;
        }

        boolean error = false;
        try {
            record.startRecording();
            // Three reads of 5 KB each go into a 20 KB buffer. Any read returning zero or a
            // negative error code marks failure, but the loop still completes all three reads.
            byte[] data = new byte[20 * 1024];
            int i = 0;
            while (i < 3) {
                int read = record.read(data, 0, 5 * 1024);
                if (read <= 0) {
                    error = true;
                }
                i++;
            }
            // The recorder is stopped and released only when no exception was thrown.
            record.stop();
            record.release();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            error = true;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            error = true;
        }
        if (!error) {
            return true;
        }

        return false;
    }

    /**
     * Shows a non-cancelable microphone prompt on the last activity. Allow opens the app settings
     * page and cancel only closes the dialog. The dialog is not stored in any manager, so
     * onActivityDestroy does not dismiss it.
     */
    public static void showAudioRecordPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityPageHelper.getLastActivity());
        builder.setTitle("\u9ea6\u514b\u98ce\u6743\u9650\u8bbe\u7f6e");
        builder.setPositiveButton(R.string.allow_this_permission, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                PermissionManager.goAppSetting();
            }
        });
        builder.setNegativeButton(R.string.cancel_allow_this_permission, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    private static boolean isPermissionManagerRequest(int requestCode) {
        // True for exactly the two codes this class issues.
        if (requestCode == REQUEST_ALL_PERMISSION_CODE || requestCode == REQUEST_SIGNAL_PERMISSION_CODE) {
            return true;
        } else {
            return false;
        }
    }


    private static boolean isPrivacyAgreed() {
        return true;
    }

}
