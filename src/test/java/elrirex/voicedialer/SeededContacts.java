package elrirex.voicedialer;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;

import com.android.providers.contacts.StandInContactsProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;

import elrirex.voicedialer.repo.ContactsRepo;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, shared by the launcher and the tests: the contacts stand-in, registered and
 * filled from stubs/contacts.csv, and StartActivity started with its loaders waited for.
 */
public final class SeededContacts {

    private SeededContacts() {
    }

    /** Registers the stand-in with the seed file's contacts and empties ContactsRepo. */
    public static ContentResolver register() throws Exception {
        Robolectric.setupContentProvider(StandInContactsProvider.class, ContactsContract.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        List<String> lines = Files.readAllLines(Paths.get("stubs/contacts.csv"));
        for (String line : lines.subList(1, lines.size())) {
            String[] fields = line.split(",");
            ContentValues values = new ContentValues();
            values.put(Phone.DISPLAY_NAME, fields[0]);
            values.put(Phone.NUMBER, fields[1]);
            values.put(Phone.STARRED, Integer.parseInt(fields[2]));
            resolver.insert(Phone.CONTENT_URI, values);
        }
        // The repo lives as long as the process, and StartActivity fills it only while empty.
        for (String name : new String[]{"allContacts", "favContacts", "searchResult"}) {
            Field field = ContactsRepo.class.getDeclaredField(name);
            field.setAccessible(true);
            ((List<?>) field.get(ContactsRepo.getInstance())).clear();
        }
        return resolver;
    }

    /** Seeds the stand-in, starts StartActivity as the launcher does and waits for both loaders. */
    public static StartActivity start() throws Exception {
        register();
        StartActivity activity = Robolectric.buildActivity(StartActivity.class,
                RuntimeEnvironment.getApplication().getPackageManager()
                        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()))
                .setup().get();
        waitFor(() -> !ContactsRepo.getInstance().isAllContactListEmpty()
                && !ContactsRepo.getInstance().isFavContactListEmpty());
        return activity;
    }

    /** Lets background work (CursorLoader, Glide) and the main looper run until done holds. */
    public static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            Thread.sleep(10);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    /** The views with an id or a text that are shown, one line each, as a person sees them. */
    public static void print(View view, StringBuilder out) {
        if (!view.isShown()) return;
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        CharSequence text = view instanceof android.widget.TextView ? ((android.widget.TextView) view).getText() : "";
        if (!id.isEmpty() || text.length() > 0) {
            out.append(view.getClass().getSimpleName()).append(' ').append(id).append(' ').append(text).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                print(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
