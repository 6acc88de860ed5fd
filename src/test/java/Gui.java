/*
 * Reads a window's private fields by reflection, runs work on the event dispatch thread and
 * returns its result, polls conditions against a deadline, and finds showing windows by class and
 * title. It also writes recording folders holding copies of one black 32x24 JPEG, one copy per
 * frame. Every read of a Swing value goes through edt, which waitFor also uses for each check.
 */
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Test helpers: the frame's own fields, the event thread, waiting, and recordings made on disk.
 */
class Gui {

    /**
     * The current year, read once when the class loads; the recordings and the checks on the year
     * combos both rely on it.
     */
    static final int YEAR = new GregorianCalendar().get(Calendar.YEAR);

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField sees only fields declared by the owner's own class, not inherited ones.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        // The cast is unchecked, so a wrong type shows up as a ClassCastException where the caller
        // assigns the result.
        return (T) f.get(owner);
    }

    static <T> T edt(Callable<T> call) throws Exception {
        // invokeAndWait throws when called on the event thread itself, so the call runs directly
        // there.
        if (SwingUtilities.isEventDispatchThread())
            return call.call();
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> error = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                // The exception is kept and rethrown on the calling thread after invokeAndWait
                // returns.
                error.set(e);
            }
        });
        if (error.get() != null)
            throw error.get();
        return result.get();
    }

    static void run(Runnable run) throws Exception {
        SwingUtilities.invokeAndWait(run);
    }

    static void click(Object frame, String button) throws Exception {
        AbstractButton b = field(frame, button);
        run(b::doClick);
    }

    /** The text of the frame's label or text field of that name. */
    static String text(Object frame, String name) throws Exception {
        Object c = field(frame, name);
        // Anything that is not a JLabel is cast to JTextField.
        return edt(() -> c instanceof JLabel ? ((JLabel) c).getText() : ((JTextField) c).getText());
    }

    /** Waits up to the given seconds for the condition; fails with the message when it stays false. */
    static void waitFor(String what, int seconds, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        // The condition is checked at least once, always on the event thread, and the deadline is
        // tested only after a false result, every 50 ms.
        while (!edt(condition)) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(50);
        }
    }

    /** The newest showing window of the given type with the given title, or null. */
    static <W extends Window> W window(Class<W> type, String title) throws Exception {
        return edt(() -> {
            W found = null;
            for (Window w : Window.getWindows()) {
                // Only frames and dialogs have titles, so other windows get null and never match;
                // the loop keeps the last match in Window.getWindows order.
                String t = w instanceof Frame ? ((Frame) w).getTitle()
                    : w instanceof Dialog ? ((Dialog) w).getTitle() : null;
                if (type.isInstance(w) && w.isShowing() && title.equals(t))
                    found = type.cast(w);
            }
            return found;
        });
    }

    /** Waits up to ten seconds for a showing window of the given type and title, and returns it. */
    static <W extends Window> W waitForWindow(Class<W> type, String title) throws Exception {
        waitFor("the window " + title, 10, () -> window(type, title) != null);
        // Looked up again, because waitFor returns no value.
        return window(type, title);
    }

    static void disposeAll() throws Exception {
        run(() -> {
            // Disposes every window, hidden ones included.
            for (Window w : Window.getWindows())
                w.dispose();
        });
    }

    /**
     * A recording folder VZR_REC under root, with perSecond copies of one small JPEG in each
     * seconds folder from the start to the end (hour, minute, second) of 12-15 of this year.
     */
    static File record(File root, int[] start, int[] end, int perSecond) throws Exception {
        return record(root, new GregorianCalendar(YEAR, 11, 15, start[0], start[1], start[2]),
            new GregorianCalendar(YEAR, 11, 15, end[0], end[1], end[2]), perSecond);
    }

    /** The same from the start to the end second, at any date. */
    static File record(File root, Calendar at, Calendar last, int perSecond) throws Exception {
        File rec = new File(root, "VZR_REC");
        File jpeg = new File(root, "frame.jpg");
        ImageIO.write(new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        // !after makes the end second inclusive; the caller's Calendar is advanced and ends one
        // second past last.
        for (; !at.after(last); at.add(Calendar.SECOND, 1)) {
            // Calendar months start at 0, hence the +1. Folders go
            // year/month/day/hour/minute/second, with each part after the year zero-padded to two
            // digits.
            File dir = new File(rec, String.format("%d/%02d/%02d/%02d/%02d/%02d", at.get(Calendar.YEAR),
                at.get(Calendar.MONTH) + 1, at.get(Calendar.DAY_OF_MONTH),
                at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), at.get(Calendar.SECOND)));
            dir.mkdirs();
            for (int i = 1; i <= perSecond; i++)
                Files.copy(jpeg.toPath(), new File(dir, "img" + i + ".jpg").toPath());
        }
        return rec;
    }
}
