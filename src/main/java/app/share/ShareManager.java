/*
 * Keeps one shared registry of share destinations, keyed by integer types 1 to 6, and launches
 * explicit SEND intents at a chosen activity of each destination package. loadTargets rebuilds the
 * registry from the requested types, or from a default set when none are given. Some entries are
 * included only when stored preferences exist or a particular package is installed. It then asks
 * the package manager for each entry's activity and enables the entries it can resolve.
 * getAvailableTypes reloads and reports the enabled types, and the share methods check
 * isAvailable, shape title, text and an optional image into a payload and pass it to sendIntent.
 * Images are first written to external storage by saveBitmap and sent as a file Uri.
 */
package app.share;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;

import app.download.ConfigStrings;
import app.download.HttpClient;
import app.download.StringTable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * Singleton holder of the target registry; every share call acts on whatever the most recent
 * loadTargets call built, so getAvailableTypes with a narrower type list also narrows what the
 * share methods will accept afterwards.
 */
public class ShareManager {
    private static ShareManager instance;
    /**
     * TreeMap from Integer type to ShareTarget, so iterating keys always yields types in ascending
     * numeric order regardless of the order they were put in.
     */
    private Map targets;
    /**
     * Used for package queries, preference reads, the app label in saveBitmap and starting
     * activities; replaced only through setContext.
     */
    private Context context;
    /**
     * Public static, assigned only in the static initializer below and not read anywhere else in
     * this class.
     */
    public static String sessionId;

    static {
        // The fixed prefix is assembled character by character from StringTable entries, so its
        // text depends entirely on those arrays.
        StringBuilder sb = new StringBuilder();
        sb.append(StringTable.altChars[19]);
        sb.append(StringTable.altChars[8]);
        sb.append(StringTable.altChars[1]);
        sb.append(StringTable.altChars[18]);
        sb.append(StringTable.altChars[5]);
        sb.append(StringTable.separators[1]);
        sb.append(StringTable.altChars[19]);
        sb.append(StringTable.altChars[21]);
        sb.append(StringTable.altChars[3]);
        sb.append(StringTable.altChars[3]);
        sb.append(StringTable.altChars[5]);
        sb.append(StringTable.altChars[19]);
        sb.append(StringTable.altChars[19]);
        sessionId = sb.toString();
        // Random suffix makes the id differ on every start
        Random random = new Random();
        StringBuilder sb2 = new StringBuilder();
        sb2.append(sessionId);
        // nextLong can be negative, so the appended digits may begin with a minus sign, for
        // example prefix followed by -4211.
        sb2.append(random.nextLong());
        sessionId = sb2.toString();
    }

    /**
     * Loads the default target set immediately by passing null types, so a new instance can answer
     * isAvailable before any getAvailableTypes call.
     */
    private ShareManager(Context context) {
        this.context = context;
        loadTargets(null);
    }

    /**
     * Lazily creates the single instance; once it exists the context argument is ignored, so a
     * caller that needs a different context must use setContext.
     */
    protected static ShareManager getInstance(Context context) {
        if (instance == null) {
            instance = new ShareManager(context);
        }
        return instance;
    }

    /**
     * Writes the bitmap as JPEG at quality 50 to one fixed path and returns that path; the file
     * name depends only on the app label, so each call overwrites the previous image. A null
     * bitmap returns an empty string without touching storage, and on FileNotFoundException or
     * IOException the trace is printed and the path is still returned.
     */
    private String saveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(StringTable.separators[3]);
        sb.append(StringTable.chars[23]);
        sb.append(StringTable.chars[16]);
        sb.append(StringTable.chars[19]);
        sb.append(StringTable.chars[8]);
        sb.append(StringTable.chars[1]);
        sb.append(StringTable.chars[18]);
        sb.append(StringTable.chars[5]);
        sb.append(StringTable.separators[3]);
        sb.append(StringTable.chars[20]);
        sb.append(StringTable.chars[5]);
        sb.append(StringTable.chars[13]);
        sb.append(StringTable.chars[16]);
        sb.append(StringTable.separators[3]);
        // Folder segment built from StringTable characters with separators[3] on both sides,
        // placed between the storage root part and the app label.
        String folder = sb.toString();
        // Path is the external storage root, then the decrypted config string, then the folder,
        // then the application label, then separators[2] and three more characters; apps with
        // different labels therefore write to different files.
        String path = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory())).append(ConfigStrings.decrypt("")).append(folder).append(context.getApplicationInfo().loadLabel(context.getPackageManager())).append(StringTable.separators[2]).append(StringTable.chars[10]).append(StringTable.chars[16]).append(StringTable.chars[7]).toString();
        try {
            File file = new File(path);
            // Creates any missing parent directories first, otherwise FileOutputStream throws
            // FileNotFoundException for a folder that does not yet exist.
            file.getParentFile().mkdirs();
            FileOutputStream fos = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            // Quality 50 of 100 keeps the file small at some loss of detail; bytes go through the
            // buffered stream to the file.
            bitmap.compress(CompressFormat.JPEG, 50, bos);
            fos.flush();
            bos.flush();
            fos.close();
            bos.close();
        } catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        return path;
    }

    /**
     * Builds an explicit SEND intent for the target's package and activity. With a Uri it attaches
     * the file as STREAM, repeats content under TITLE and under an extra key built from
     * StringTable, and sets a wildcard MIME type; without one it sets a different type. TEXT is
     * added in both cases, and any launch failure is swallowed, so callers never learn whether the
     * share started.
     */
    private void sendIntent(ShareTarget shareTarget, String content, Uri uri) {
        Intent shareTo = new Intent("android.intent.action.SEND");
        // NEW_TASK is required by Android when starting an activity from a non-Activity context
        // such as an application context; NO_HISTORY keeps the launched screen out of the back
        // stack after the user leaves it.
        shareTo.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Callers reach this only after isAvailable, which is true only once loadTargets has set
        // enabled together with an activity name for this target.
        shareTo.setClassName(shareTarget.packageName, shareTarget.activityName);
        if (uri != null) {
            shareTo.putExtra("android.intent.extra.STREAM", uri);
            shareTo.putExtra("android.intent.extra.TITLE", content);
            StringBuilder sb = new StringBuilder();
            sb.append(StringTable.chars[9]);
            sb.append(StringTable.chars[13]);
            sb.append(StringTable.chars[1]);
            sb.append(StringTable.chars[7]);
            sb.append(StringTable.chars[5]);
            sb.append(StringTable.separators[3]);
            // MIME type is the StringTable-built prefix followed by a wildcard, used only when a
            // file is attached.
            shareTo.setType(new StringBuilder(String.valueOf(sb.toString())).append("*").toString());
            StringBuilder sb2 = new StringBuilder();
            sb2.append(StringTable.chars[19]);
            sb2.append(StringTable.chars[13]);
            sb2.append(StringTable.chars[19]);
            sb2.append(StringTable.separators[1]);
            sb2.append(StringTable.chars[2]);
            sb2.append(StringTable.chars[15]);
            sb2.append(StringTable.chars[4]);
            sb2.append(StringTable.chars[25]);
            // The same content is also placed under this StringTable-built key, so the receiver
            // gets it as TITLE, this extra and TEXT.
            shareTo.putExtra(sb2.toString(), content);
        } else {
            StringBuilder sb3 = new StringBuilder();
            sb3.append(StringTable.chars[20]);
            sb3.append(StringTable.chars[5]);
            sb3.append(StringTable.chars[24]);
            sb3.append(StringTable.chars[20]);
            sb3.append(StringTable.separators[3]);
            sb3.append(StringTable.chars[16]);
            sb3.append(StringTable.chars[12]);
            sb3.append(StringTable.chars[1]);
            sb3.append(StringTable.chars[9]);
            sb3.append(StringTable.chars[14]);
            // Text-only sends use this separate StringTable-built MIME type instead of the
            // wildcard one.
            shareTo.setType(sb3.toString());
        }
        // Added in both branches, so content always travels as plain text even when a file is
        // attached.
        shareTo.putExtra("android.intent.extra.TEXT", content);
        try {
            // ActivityNotFoundException, for example when the package was removed after
            // resolution, and any other exception is caught and ignored here.
            context.startActivity(shareTo);
        } catch (Exception e) {
        }
    }

    /**
     * Replaces targets with a new map, so earlier entries and flags are discarded. A non-empty
     * types array selects which of the six candidates go in; unknown values are skipped and a
     * repeated value just puts the same target again. Every target starts disabled, and the
     * resolve loop at the end enables those whose activity it finds.
     */
    private void loadTargets(int[] types) {
        this.targets = new TreeMap();
        StringBuilder sb = new StringBuilder();
        sb.append(StringTable.chars[3]);
        sb.append(StringTable.chars[15]);
        sb.append(StringTable.chars[13]);
        sb.append(StringTable.separators[2]);
        sb.append(StringTable.chars[17]);
        sb.append(StringTable.chars[26]);
        sb.append(StringTable.chars[15]);
        sb.append(StringTable.chars[14]);
        sb.append(StringTable.chars[5]);
        // This package name serves twice: for the install check below and as the package of the
        // type 4 target.
        String installCheckPackage = sb.toString();
        // The result gates type 4 only; when false, that type is never put in the map, whichever
        // types were requested.
        boolean installCheckPassed = SettingsReader.isPackageInstalled(context, installCheckPackage);
        StringBuilder sb2 = new StringBuilder();
        sb2.append(StringTable.chars[3]);
        sb2.append(StringTable.chars[15]);
        sb2.append(StringTable.chars[13]);
        sb2.append(StringTable.separators[2]);
        sb2.append(StringTable.chars[20]);
        sb2.append(StringTable.chars[5]);
        sb2.append(StringTable.chars[14]);
        sb2.append(StringTable.chars[3]);
        sb2.append(StringTable.chars[5]);
        sb2.append(StringTable.chars[14]);
        sb2.append(StringTable.chars[20]);
        sb2.append(StringTable.separators[2]);
        sb2.append(StringTable.chars[13]);
        sb2.append(StringTable.chars[13]);
        // Types 1 and 5 share this package and are later told apart only by their activity class
        // names.
        String prefsPackage = sb2.toString();
        ShareTarget prefsImageTarget = new ShareTarget(this, prefsPackage);
        StringBuilder sb3 = new StringBuilder();
        sb3.append(StringTable.chars[3]);
        sb3.append(StringTable.chars[15]);
        sb3.append(StringTable.chars[13]);
        sb3.append(StringTable.separators[2]);
        sb3.append(StringTable.chars[19]);
        sb3.append(StringTable.chars[9]);
        sb3.append(StringTable.chars[14]);
        sb3.append(StringTable.chars[1]);
        sb3.append(StringTable.separators[2]);
        sb3.append(StringTable.chars[23]);
        sb3.append(StringTable.chars[5]);
        sb3.append(StringTable.chars[9]);
        sb3.append(StringTable.chars[2]);
        sb3.append(StringTable.chars[15]);
        // Type 2 target; its activity becomes whichever one the package manager lists first for
        // this package.
        ShareTarget typeTwoTarget = new ShareTarget(this, sb3.toString());
        StringBuilder sb4 = new StringBuilder();
        sb4.append(StringTable.chars[3]);
        sb4.append(StringTable.chars[15]);
        sb4.append(StringTable.chars[13]);
        sb4.append(StringTable.separators[2]);
        sb4.append(StringTable.chars[20]);
        sb4.append(StringTable.chars[5]);
        sb4.append(StringTable.chars[14]);
        sb4.append(StringTable.chars[3]);
        sb4.append(StringTable.chars[5]);
        sb4.append(StringTable.chars[14]);
        sb4.append(StringTable.chars[20]);
        sb4.append(StringTable.separators[2]);
        sb4.append(StringTable.altChars[23]);
        sb4.append(StringTable.altChars[2]);
        sb4.append(StringTable.chars[12]);
        sb4.append(StringTable.chars[15]);
        sb4.append(StringTable.chars[7]);
        // Type 3 target, resolved the same way as type 2.
        ShareTarget typeThreeTarget = new ShareTarget(this, sb4.toString());
        StringBuilder sb5 = new StringBuilder();
        sb5.append(StringTable.chars[3]);
        sb5.append(StringTable.chars[15]);
        sb5.append(StringTable.chars[13]);
        sb5.append(StringTable.separators[2]);
        sb5.append(StringTable.chars[17]);
        sb5.append(StringTable.chars[26]);
        sb5.append(StringTable.chars[15]);
        sb5.append(StringTable.chars[14]);
        sb5.append(StringTable.chars[5]);
        sb5.append(StringTable.separators[2]);
        sb5.append(StringTable.chars[21]);
        sb5.append(StringTable.chars[9]);
        sb5.append(StringTable.separators[2]);
        sb5.append(StringTable.chars[15]);
        sb5.append(StringTable.chars[16]);
        sb5.append(StringTable.chars[5]);
        sb5.append(StringTable.chars[18]);
        sb5.append(StringTable.chars[1]);
        sb5.append(StringTable.chars[20]);
        sb5.append(StringTable.chars[9]);
        sb5.append(StringTable.chars[15]);
        sb5.append(StringTable.chars[14]);
        sb5.append(StringTable.separators[2]);
        sb5.append(StringTable.altChars[17]);
        sb5.append(StringTable.altChars[26]);
        sb5.append(StringTable.chars[15]);
        sb5.append(StringTable.chars[14]);
        sb5.append(StringTable.chars[5]);
        sb5.append(StringTable.altChars[16]);
        sb5.append(StringTable.chars[21]);
        sb5.append(StringTable.chars[2]);
        sb5.append(StringTable.chars[12]);
        sb5.append(StringTable.chars[9]);
        sb5.append(StringTable.chars[19]);
        sb5.append(StringTable.chars[8]);
        sb5.append(StringTable.altChars[13]);
        sb5.append(StringTable.chars[15]);
        sb5.append(StringTable.chars[15]);
        sb5.append(StringTable.chars[4]);
        sb5.append(StringTable.altChars[1]);
        sb5.append(StringTable.chars[3]);
        sb5.append(StringTable.chars[20]);
        sb5.append(StringTable.chars[9]);
        sb5.append(StringTable.chars[22]);
        sb5.append(StringTable.chars[9]);
        sb5.append(StringTable.chars[20]);
        sb5.append(StringTable.chars[25]);
        // Type 4 gets a preset activity name here, but enabled stays false until the resolve loop
        // finds at least one activity for this package.
        ShareTarget installCheckTarget = new ShareTarget(this, installCheckPackage);
        installCheckTarget.activityName = sb5.toString();
        ShareTarget prefsTextTarget = new ShareTarget(this, prefsPackage);
        StringBuilder sb6 = new StringBuilder();
        sb6.append(StringTable.chars[3]);
        sb6.append(StringTable.chars[15]);
        sb6.append(StringTable.chars[13]);
        sb6.append(StringTable.separators[2]);
        sb6.append(StringTable.chars[20]);
        sb6.append(StringTable.chars[5]);
        sb6.append(StringTable.chars[14]);
        sb6.append(StringTable.chars[3]);
        sb6.append(StringTable.chars[5]);
        sb6.append(StringTable.chars[14]);
        sb6.append(StringTable.chars[20]);
        sb6.append(StringTable.separators[2]);
        sb6.append(StringTable.chars[13]);
        sb6.append(StringTable.chars[15]);
        sb6.append(StringTable.chars[2]);
        sb6.append(StringTable.chars[9]);
        sb6.append(StringTable.chars[12]);
        sb6.append(StringTable.chars[5]);
        sb6.append(StringTable.chars[17]);
        sb6.append(StringTable.chars[17]);
        // Type 6 package, which the resolve loop enables only when one specific activity class is
        // listed.
        String textOnlyPackage = sb6.toString();
        ShareTarget textOnlyTarget = new ShareTarget(this, textOnlyPackage);
        if (types != null && types.length > 0) {
            int len = types.length;
            int i = 0;
            while (true) {
                if (i >= len) {
                    break;
                }
                // Types 1 and 5 also need hasStoredPrefs and type 4 needs the install check; 2, 3
                // and 6 go in whenever requested. Example: types {6, 4, 9} with the package absent
                // leaves only key 6, since 4 fails its check and 9 matches no case.
                switch (types[i]) {
                    case 1:
                        if (hasStoredPrefs(context)) {
                            targets.put(Integer.valueOf(1), prefsImageTarget);
                        }
                        break;
                    case 2:
                        targets.put(Integer.valueOf(2), typeTwoTarget);
                        break;
                    case 3:
                        targets.put(Integer.valueOf(3), typeThreeTarget);
                        break;
                    case 4:
                        if (installCheckPassed) {
                            targets.put(Integer.valueOf(4), installCheckTarget);
                        }
                        break;
                    case 5:
                        if (hasStoredPrefs(context)) {
                            targets.put(Integer.valueOf(5), prefsTextTarget);
                        }
                        break;
                    case 6:
                        targets.put(Integer.valueOf(6), textOnlyTarget);
                        break;
                }
                i++;
            }
        } else {
            // Default set: all six types, with the same preference and install gates; the put
            // order does not matter because the TreeMap sorts keys.
            if (hasStoredPrefs(context)) {
                targets.put(Integer.valueOf(5), prefsTextTarget);
                targets.put(Integer.valueOf(1), prefsImageTarget);
            }
            if (installCheckPassed) {
                targets.put(Integer.valueOf(4), installCheckTarget);
            }
            targets.put(Integer.valueOf(6), textOnlyTarget);
            targets.put(Integer.valueOf(3), typeThreeTarget);
            targets.put(Integer.valueOf(2), typeTwoTarget);
        }
        // Resolve the sharing activity of each target; a target stays disabled until one is found
        for (Object obj : targets.values()) {
            ShareTarget shareTarget = (ShareTarget) obj;
            try {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("image/*");
                intent.setPackage(shareTarget.packageName);
                // GET_INTENT_FILTERS asks the package manager to include filter data in each
                // ResolveInfo.
                List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
                if (activities != null) {
                    // Types 1 and 5 share this package, so this branch runs once per such entry in
                    // the map, and each run can enable both targets by name even if only one of
                    // them was inserted.
                    if (shareTarget.packageName.equals(prefsPackage)) {
                        for (ResolveInfo active : activities) {
                            ActivityInfo info = active.activityInfo;
                            if (info != null) {
                                StringBuilder sb7 = new StringBuilder();
                                sb7.append(StringTable.chars[3]);
                                sb7.append(StringTable.chars[15]);
                                sb7.append(StringTable.chars[13]);
                                sb7.append(StringTable.separators[2]);
                                sb7.append(StringTable.chars[20]);
                                sb7.append(StringTable.chars[5]);
                                sb7.append(StringTable.chars[14]);
                                sb7.append(StringTable.chars[3]);
                                sb7.append(StringTable.chars[5]);
                                sb7.append(StringTable.chars[14]);
                                sb7.append(StringTable.chars[20]);
                                sb7.append(StringTable.separators[2]);
                                sb7.append(StringTable.chars[13]);
                                sb7.append(StringTable.chars[13]);
                                sb7.append(StringTable.separators[2]);
                                sb7.append(StringTable.chars[21]);
                                sb7.append(StringTable.chars[9]);
                                sb7.append(StringTable.separators[2]);
                                sb7.append(StringTable.chars[20]);
                                sb7.append(StringTable.chars[15]);
                                sb7.append(StringTable.chars[15]);
                                sb7.append(StringTable.chars[12]);
                                sb7.append(StringTable.chars[19]);
                                sb7.append(StringTable.separators[2]);
                                sb7.append(StringTable.altChars[19]);
                                sb7.append(StringTable.chars[8]);
                                sb7.append(StringTable.chars[1]);
                                sb7.append(StringTable.chars[18]);
                                sb7.append(StringTable.chars[5]);
                                sb7.append(StringTable.altChars[9]);
                                sb7.append(StringTable.chars[13]);
                                sb7.append(StringTable.chars[7]);
                                sb7.append(StringTable.altChars[21]);
                                sb7.append(StringTable.altChars[9]);
                                String prefsTextActivity = sb7.toString();
                                // Exact class-name match; the loop does not break, so both the
                                // text and image activity names are checked against every listed
                                // activity.
                                if (prefsTextActivity.equals(info.name)) {
                                    prefsTextTarget.activityName = prefsTextActivity;
                                    prefsTextTarget.enabled = true;
                                }
                                StringBuilder sb8 = new StringBuilder();
                                sb8.append(StringTable.chars[3]);
                                sb8.append(StringTable.chars[15]);
                                sb8.append(StringTable.chars[13]);
                                sb8.append(StringTable.separators[2]);
                                sb8.append(StringTable.chars[20]);
                                sb8.append(StringTable.chars[5]);
                                sb8.append(StringTable.chars[14]);
                                sb8.append(StringTable.chars[3]);
                                sb8.append(StringTable.chars[5]);
                                sb8.append(StringTable.chars[14]);
                                sb8.append(StringTable.chars[20]);
                                sb8.append(StringTable.separators[2]);
                                sb8.append(StringTable.chars[13]);
                                sb8.append(StringTable.chars[13]);
                                sb8.append(StringTable.separators[2]);
                                sb8.append(StringTable.chars[21]);
                                sb8.append(StringTable.chars[9]);
                                sb8.append(StringTable.separators[2]);
                                sb8.append(StringTable.chars[20]);
                                sb8.append(StringTable.chars[15]);
                                sb8.append(StringTable.chars[15]);
                                sb8.append(StringTable.chars[12]);
                                sb8.append(StringTable.chars[19]);
                                sb8.append(StringTable.separators[2]);
                                sb8.append(StringTable.altChars[19]);
                                sb8.append(StringTable.chars[8]);
                                sb8.append(StringTable.chars[1]);
                                sb8.append(StringTable.chars[18]);
                                sb8.append(StringTable.chars[5]);
                                sb8.append(StringTable.altChars[20]);
                                sb8.append(StringTable.chars[15]);
                                sb8.append(StringTable.altChars[20]);
                                sb8.append(StringTable.chars[9]);
                                sb8.append(StringTable.chars[13]);
                                sb8.append(StringTable.chars[5]);
                                sb8.append(StringTable.altChars[12]);
                                sb8.append(StringTable.chars[9]);
                                sb8.append(StringTable.chars[14]);
                                sb8.append(StringTable.chars[5]);
                                sb8.append(StringTable.altChars[21]);
                                sb8.append(StringTable.altChars[9]);
                                String prefsImageActivity = sb8.toString();
                                // Matching the second name enables the type 1 target independently
                                // of the type 5 match above.
                                if (prefsImageActivity.equals(info.name)) {
                                    prefsImageTarget.activityName = prefsImageActivity;
                                    prefsImageTarget.enabled = true;
                                }
                            }
                        }
                    } else if (shareTarget.packageName.equals(textOnlyPackage)) {
                        // Stops at the first activity whose class name matches; if none match,
                        // type 6 stays disabled and isAvailable reports false for it.
                        Iterator it = activities.iterator();
                        while (true) {
                            if (it.hasNext()) {
                                ActivityInfo info = ((ResolveInfo) it.next()).activityInfo;
                                if (info != null) {
                                    StringBuilder sb9 = new StringBuilder();
                                    sb9.append(StringTable.chars[3]);
                                    sb9.append(StringTable.chars[15]);
                                    sb9.append(StringTable.chars[13]);
                                    sb9.append(StringTable.separators[2]);
                                    sb9.append(StringTable.chars[20]);
                                    sb9.append(StringTable.chars[5]);
                                    sb9.append(StringTable.chars[14]);
                                    sb9.append(StringTable.chars[3]);
                                    sb9.append(StringTable.chars[5]);
                                    sb9.append(StringTable.chars[14]);
                                    sb9.append(StringTable.chars[20]);
                                    sb9.append(StringTable.separators[2]);
                                    sb9.append(StringTable.chars[13]);
                                    sb9.append(StringTable.chars[15]);
                                    sb9.append(StringTable.chars[2]);
                                    sb9.append(StringTable.chars[9]);
                                    sb9.append(StringTable.chars[12]);
                                    sb9.append(StringTable.chars[5]);
                                    sb9.append(StringTable.chars[17]);
                                    sb9.append(StringTable.chars[17]);
                                    sb9.append(StringTable.separators[2]);
                                    sb9.append(StringTable.chars[1]);
                                    sb9.append(StringTable.chars[3]);
                                    sb9.append(StringTable.chars[20]);
                                    sb9.append(StringTable.chars[9]);
                                    sb9.append(StringTable.chars[22]);
                                    sb9.append(StringTable.chars[9]);
                                    sb9.append(StringTable.chars[20]);
                                    sb9.append(StringTable.chars[25]);
                                    sb9.append(StringTable.separators[2]);
                                    sb9.append(StringTable.altChars[10]);
                                    sb9.append(StringTable.chars[21]);
                                    sb9.append(StringTable.chars[13]);
                                    sb9.append(StringTable.chars[16]);
                                    sb9.append(StringTable.altChars[1]);
                                    sb9.append(StringTable.chars[3]);
                                    sb9.append(StringTable.chars[20]);
                                    sb9.append(StringTable.chars[9]);
                                    sb9.append(StringTable.chars[22]);
                                    sb9.append(StringTable.chars[9]);
                                    sb9.append(StringTable.chars[20]);
                                    sb9.append(StringTable.chars[25]);
                                    String textOnlyActivity = sb9.toString();
                                    if (textOnlyActivity.equals(info.name)) {
                                        shareTarget.activityName = textOnlyActivity;
                                        shareTarget.enabled = true;
                                        break;
                                    }
                                }
                            } else {
                                break;
                            }
                        }
                    } else {
                        // Any other package takes the first resolved activity, so the activity
                        // chosen depends on the package manager's ordering, and an empty result
                        // leaves the target disabled.
                        if (activities.size() > 0) {
                            ResolveInfo resolveInfo = activities.get(0);
                            if (resolveInfo.activityInfo != null) {
                                shareTarget.activityName = resolveInfo.activityInfo.name;
                                shareTarget.enabled = true;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only when the private preferences file named StringTable.prefsName holds a non-empty
     * string under the decrypted key; a missing key yields the empty default, and
     * HttpClient.isEmpty decides emptiness. Gates types 1 and 5 in loadTargets.
     */
    private boolean hasStoredPrefs(Context context) {
        boolean result = false;
        SharedPreferences settings = context.getSharedPreferences(StringTable.prefsName, Context.MODE_PRIVATE);
        if (settings != null) {
            String sk = settings.getString(ConfigStrings.decrypt(""), "");
            if (!HttpClient.isEmpty(sk)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Reloads targets for the given types, then collects the enabled keys in ascending order.
     * Example: request {3, 1} with no stored preferences and type 3 resolved returns [3], and
     * afterwards isAvailable(1) is false until another reload.
     */
    protected List getAvailableTypes(int[] types) {
        loadTargets(types);
        List availableTypes = new ArrayList();
        for (Object o : targets.keySet()) {
            Integer type = (Integer) o;
            if (isAvailable(type)) {
                availableTypes.add(type);
            }
        }
        return availableTypes;
    }

    /**
     * Type 1 goes to shareFile only when an image exists; type 4 sends title, with null treated as
     * empty, directly followed by text, plus the saved image Uri when present; any other available
     * type sends only the title as text. Example for type 4: title A and text B give AB with no
     * separator.
     */
    protected void shareContent(int type, ShareContent shareContent) {
        Uri uri = null;
        if (isAvailable(type)) {
            if (type == 1) {
                if (shareContent.getImage() != null) {
                    shareFile(type, shareContent);
                }
            } else if (type == 4) {
                ShareTarget target = (ShareTarget) targets.get(Integer.valueOf(type));
                String title = shareContent.getTitle();
                if (title == null) {
                    title = "";
                }
                if (shareContent.getImage() != null) {
                    uri = Uri.fromFile(new File(saveBitmap(shareContent.getImage())));
                }
                sendIntent(target, title + shareContent.getText(), uri);
            } else {
                ShareTarget target2 = (ShareTarget) targets.get(Integer.valueOf(type));
                sendIntent(target2, shareContent.getTitle(), null);
            }
        }
    }

    /**
     * Type 0 is rejected outright; any other type must be a key in the latest map and its target
     * must be enabled.
     */
    protected boolean isAvailable(int type) {
        return type != 0 && targets.get(Integer.valueOf(type)) != null && ((ShareTarget) targets.get(Integer.valueOf(type))).enabled;
    }

    /**
     * Returns the icon of the target's configured activity, or null for a type not in the map or
     * when the package manager throws NameNotFoundException; it does not consult enabled.
     */
    protected Drawable getTargetIcon(int type) {
        Intent intent = new Intent();
        ShareTarget target = (ShareTarget) targets.get(Integer.valueOf(type));
        if (target == null) {
            return null;
        }
        intent.setClassName(target.packageName, target.activityName);
        Drawable icon = null;
        try {
            icon = context.getPackageManager().getActivityIcon(intent);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return icon;
    }

    /**
     * Routes by type: 5 and 6 go through shareContent, which sends the title only; 1 goes to
     * shareFile when an image exists; 4 sends title and text with an optional image; 2 and 3 send
     * the title with an image Uri only when a bitmap is present.
     */
    protected void dispatchShare(int type, ShareContent shareContent) {
        Uri uri = null;
        if (isAvailable(type)) {
            if (type == 5 || type == 6) {
                shareContent(type, shareContent);
            } else if (type == 1) {
                if (shareContent.getImage() != null) {
                    shareFile(type, shareContent);
                }
            } else if (type != 4) {
                Bitmap bitmap = shareContent.getImage();
                ShareTarget target = (ShareTarget) targets.get(Integer.valueOf(type));
                String title = shareContent.getTitle();
                sendIntent(target, title, bitmap != null ? Uri.fromFile(new File(saveBitmap(bitmap))) : null);
            } else {
                ShareTarget target2 = (ShareTarget) targets.get(Integer.valueOf(type));
                String title2 = shareContent.getTitle();
                if (title2 == null) {
                    title2 = "";
                }
                if (shareContent.getImage() != null) {
                    uri = Uri.fromFile(new File(saveBitmap(shareContent.getImage())));
                }
                sendIntent(target2, title2 + shareContent.getText(), uri);
            }
        }
    }

    /**
     * Replaces the context without reloading targets, so activity names and flags stay as resolved
     * with the previous context.
     */
    protected void setContext(Context context) {
        this.context = context;
    }

    /**
     * Types 1, 2 and 3 send the saved image as a stream with no text; type 4 adds title and text
     * with an optional image; 5 and 6 are forwarded to shareContent, which sends their title only.
     */
    protected void shareFile(int type, ShareContent shareContent) {
        Uri uri = null;
        if (isAvailable(type)) {
            if (type == 5 || type == 6) {
                shareContent(type, shareContent);
            } else if (type != 4) {
                sendIntent((ShareTarget) targets.get(Integer.valueOf(type)), null, Uri.fromFile(new File(saveBitmap(shareContent.getImage()))));
            } else {
                ShareTarget target = (ShareTarget) targets.get(Integer.valueOf(type));
                String title = shareContent.getTitle();
                if (title == null) {
                    title = "";
                }
                if (shareContent.getImage() != null) {
                    uri = Uri.fromFile(new File(saveBitmap(shareContent.getImage())));
                }
                sendIntent(target, title + shareContent.getText(), uri);
            }
        }
    }

    /**
     * Types 5 and 6 send title, null as empty, joined to text; type 1 still sends the image
     * through shareFile; 2 and 3 send only the text; 4 sends title and text with an optional
     * image.
     */
    protected void shareTextOnly(int type, ShareContent shareContent) {
        Uri uri = null;
        if (isAvailable(type)) {
            if (type == 5 || type == 6) {
                ShareTarget target = (ShareTarget) targets.get(Integer.valueOf(type));
                String title = shareContent.getTitle();
                if (title == null) {
                    title = "";
                }
                sendIntent(target, title + shareContent.getText(), null);
            } else if (type == 1) {
                if (shareContent.getImage() != null) {
                    shareFile(type, shareContent);
                }
            } else if (type != 4) {
                sendIntent((ShareTarget) targets.get(Integer.valueOf(type)), shareContent.getText(), null);
            } else {
                ShareTarget target2 = (ShareTarget) targets.get(Integer.valueOf(type));
                String title2 = shareContent.getTitle();
                if (title2 == null) {
                    title2 = "";
                }
                if (shareContent.getImage() != null) {
                    uri = Uri.fromFile(new File(saveBitmap(shareContent.getImage())));
                }
                sendIntent(target2, title2 + shareContent.getText(), uri);
            }
        }
    }

    /**
     * Types 2 and 3 join title and text with CRLF and attach the saved image, for example title A
     * and text B give A followed by CRLF and B; 5 and 6 send title and text with no image; 1 goes
     * through shareFile.
     */
    protected void shareTextAndImage(int type, ShareContent shareContent) {
        Uri uri = null;
        if (isAvailable(type)) {
            if (type == 5 || type == 6) {
                ShareTarget target0 = (ShareTarget) targets.get(Integer.valueOf(type));
                String title0 = shareContent.getTitle();
                if (title0 == null) {
                    title0 = "";
                }
                sendIntent(target0, title0 + shareContent.getText(), null);
            } else if (type == 1) {
                if (shareContent.getImage() != null) {
                    shareFile(type, shareContent);
                }
            } else if (type != 4) {
                Bitmap bitmap = shareContent.getImage();
                ShareTarget target = (ShareTarget) targets.get(Integer.valueOf(type));
                StringBuilder sb = new StringBuilder();
                sb.append(shareContent.getTitle());
                sb.append("\r\n");
                sb.append(shareContent.getText());
                sendIntent(target, sb.toString(), Uri.fromFile(new File(saveBitmap(bitmap))));
            } else if (isAvailable(type)) {
                // Type 4 sends title, null as empty, followed directly by text, with the image Uri
                // only when an image exists.
                ShareTarget target2 = (ShareTarget) targets.get(Integer.valueOf(type));
                String title2 = shareContent.getTitle();
                if (title2 == null) {
                    title2 = "";
                }
                if (shareContent.getImage() != null) {
                    uri = Uri.fromFile(new File(saveBitmap(shareContent.getImage())));
                }
                sendIntent(target2, title2 + shareContent.getText(), uri);
            }
        }
    }
}
