/*
 * Checks ZExportJFrame without writing video: the default field values after main, the format
 * combo, the order of checks before a conversion, the look-and-feel and help menus, and the public
 * helpers for filtering, walking folders and building media locators. Controls are reached by
 * their field names through Gui and changed on the event thread. Buttons that open modal dialogs
 * are clicked with invokeLater. File > Exit runs in a separate JVM because it ends the whole
 * program.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.util.Vector;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.UIManager;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The window's jobs that write no video: start, format, the checks before a conversion, look and
 * feel, help, exit and the calls a caller may make.
 */
public class ZExportJFrameTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void closeWindows() throws Exception {
        Gui.disposeAll();
    }

    private static void setText(ZExportJFrame frame, String name, String value) throws Exception {
        JTextField f = Gui.field(frame, name);
        Gui.run(() -> f.setText(value));
    }

    @Test
    public void job1MainWithNoArgumentOpensTheWindow() throws Exception {
        ZExportJFrame.main(new String[0]);
        ZExportJFrame frame = Gui.waitForWindow(ZExportJFrame.class, "ZCreator - Export recorded video");

        // With no arguments the destination defaults to the working folder.
        assertEquals(System.getProperty("user.dir"), Gui.text(frame, "DestFldrTxtFld"));
        assertEquals("ExportedVideo.AVI", Gui.text(frame, "DestFilenameTxtFld"));
        JComboBox years = Gui.field(frame, "SDYearCombo");
        assertEquals(Gui.YEAR, years.getItemAt(0));
        // Years run from the current one down to 1975, so counting both ends gives YEAR - 1974
        // items.
        assertEquals(1975, years.getItemAt(years.getItemCount() - 1));
        assertEquals(Gui.YEAR - 1974, ((JComboBox) Gui.field(frame, "EDYearCombo")).getItemCount());
        assertEquals(12, ((JComboBox) Gui.field(frame, "EDMonthCombo")).getItemCount());
        assertEquals(31, ((JComboBox) Gui.field(frame, "SDDayCombo")).getItemCount());
        JComboBox hours = Gui.field(frame, "EDHourCombo");
        assertEquals(0, hours.getItemAt(0));
        assertEquals(23, hours.getItemAt(hours.getItemCount() - 1));
        assertEquals(60, ((JComboBox) Gui.field(frame, "SDMinuteCombo")).getItemCount());
        assertEquals(60, ((JComboBox) Gui.field(frame, "EDSecondsCombo")).getItemCount());
        JComboBox fps = Gui.field(frame, "DestFrmRateCombo");
        // Thirty target rates, with 5 selected by default.
        assertEquals(30, fps.getItemCount());
        assertEquals(5, fps.getSelectedItem());
    }

    @Test
    public void job6FormatComboSetsTheNameAndTheFormat() throws Exception {
        ZExportJFrame frame = Gui.edt(() -> new ZExportJFrame());
        JComboBox format = Gui.field(frame, "CmbOutputFormat");

        // Setting the index on the event thread fires the combo's listener, which renames the file
        // and sets mFormatType.
        Gui.run(() -> format.setSelectedIndex(1));
        assertEquals("ExportedVideo.mov", Gui.text(frame, "DestFilenameTxtFld"));
        assertEquals(ZExportJFrame.kMOVFormat, frame.mFormatType);

        Gui.run(() -> format.setSelectedIndex(0));
        assertEquals("ExportedVideo.avi", Gui.text(frame, "DestFilenameTxtFld"));
        assertEquals(ZExportJFrame.kAVIFormat, frame.mFormatType);
    }

    @Test
    public void job7ChecksEachFieldInOrderBeforeConverting() throws Exception {
        ZExportJFrame frame = Gui.edt(() -> new ZExportJFrame());
        File plain = tmp.newFolder("plain");
        File rec = tmp.newFolder("VZR_REC");

        // Each step fills in the field the previous status complained about, which shows the
        // checks run in this order.
        setText(frame, "SrcFolderTxtFld", "");
        Gui.click(frame, "BtnStartExport");
        assertEquals("Source folder cannot be blank", Gui.text(frame, "LblStatus"));

        setText(frame, "SrcFolderTxtFld", plain.getPath());
        setText(frame, "DestFldrTxtFld", "");
        Gui.click(frame, "BtnStartExport");
        assertEquals("Destination folder cannot be blank", Gui.text(frame, "LblStatus"));

        setText(frame, "DestFldrTxtFld", tmp.getRoot().getPath());
        setText(frame, "DestFilenameTxtFld", "");
        Gui.click(frame, "BtnStartExport");
        assertEquals("Destination file name cannot be blank", Gui.text(frame, "LblStatus"));

        setText(frame, "DestFilenameTxtFld", "video.Avi");
        Gui.click(frame, "BtnStartExport");
        // The mixed-case extension .Avi is rejected, while .avi passes on to the next check.
        assertEquals("Destination file name format incorrect", Gui.text(frame, "LblStatus"));

        setText(frame, "DestFilenameTxtFld", "video.avi");
        Gui.click(frame, "BtnStartExport");
        // A folder holding no recordings fails only after the name checks pass.
        assertEquals("No recordings found in the source folder", Gui.text(frame, "LblStatus"));

        setText(frame, "SrcFolderTxtFld", rec.getPath());
        JComboBox endYear = Gui.field(frame, "EDYearCombo");
        // The year list descends from the current year, so index 1 puts the end a year before the
        // start.
        Gui.run(() -> endYear.setSelectedIndex(1));
        Gui.click(frame, "BtnStartExport");
        // The message has a leading and a trailing space, and a rejected start leaves Stop
        // disabled.
        assertEquals(" End date/time cannot be before start date/time ", Gui.text(frame, "LblStatus"));
        assertFalse(((AbstractButton) Gui.field(frame, "BtnStopExport")).isEnabled());
    }

    @Test
    public void job10LookAndFeelMenuAppliesEachOrShowsTheError() throws Exception {
        ZExportJFrame frame = Gui.edt(() -> new ZExportJFrame());

        // Gui.click waits for the menu action to finish, so the look and feel is already set when
        // the assertion reads it.
        Gui.click(frame, "Motif");
        assertEquals("Motif", UIManager.getLookAndFeel().getID());
        Gui.click(frame, "Java");
        assertEquals("Metal", UIManager.getLookAndFeel().getID());

        Gui.run(() -> {
            // Closes any error box from the earlier clicks, so the lookup below can only find one
            // from the Windows click.
            for (java.awt.Window w : frame.getOwnedWindows())
                w.dispose();
        });
        Gui.click(frame, "Windows");
        // The Windows look and feel loads only on Windows. Elsewhere the test expects a
        // ZMessageBox titled Error setting look and feel, and on Windows it expects no such box.
        assertEquals(!UIManager.getLookAndFeel().getID().equals("Windows"),
            Gui.window(ZMessageBox.class, "Error setting look and feel") != null);
    }

    @Test
    public void job11HelpMenuOpensAboutAndImportantLinks() throws Exception {
        ZExportJFrame frame = Gui.edt(() -> new ZExportJFrame());

        AbstractButton about = Gui.field(frame, "AboutMnuItm");
        // Uses invokeLater because About opens a modal dialog that would block an event-thread
        // wait.
        javax.swing.SwingUtilities.invokeLater(about::doClick);
        JDialog box = Gui.waitForWindow(JDialog.class, "About");
        // JOptionPane.createDialog puts the option pane as the first component of the content
        // pane.
        assertTrue(Gui.edt(() -> ((javax.swing.JOptionPane) box.getContentPane().getComponent(0))
            .getMessage().toString().startsWith("ZCreator Version 1.2.0")));
        Gui.run(box::dispose);

        // Important Links opens a non-modal frame, so the click returns at once.
        Gui.click(frame, "ImportantLinksMnuItm");
        ZAboutDlgJFrame links = Gui.window(ZAboutDlgJFrame.class, "Important Links");
        assertNotNull(links);
        // WINDOW_CLOSING runs DISPOSE_ON_CLOSE during dispatch, so the frame is no longer
        // displayable right after this call.
        Gui.run(() -> links.dispatchEvent(new java.awt.event.WindowEvent(links, java.awt.event.WindowEvent.WINDOW_CLOSING)));
        assertFalse(links.isDisplayable());
        assertTrue(frame.isDisplayable());
    }

    /** Started in a JVM of its own by job 12: opens the window and chooses File > Exit. */
    public static class ExitDriver {
        public static void main(String[] args) throws Exception {
            ZExportJFrame frame = Gui.edt(() -> new ZExportJFrame());
            Gui.run(() -> frame.setVisible(true));
            Gui.click(frame, "Exit_JMnuItm");
            // Keeps the JVM alive well past the parent's 20-second wait, so only Exit can end it
            // in time.
            Thread.sleep(30000);
        }
    }

    @Test
    public void job12ExitEndsTheProgram() throws Exception {
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("java.class.path"), ExitDriver.class.getName())
            .inheritIO().start();
        // Not ending within 20 seconds means Exit left the JVM running; the exit code must also be
        // 0.
        assertTrue("the program ended", p.waitFor(20, java.util.concurrent.TimeUnit.SECONDS));
        assertEquals(0, p.exitValue());
    }

    @Test
    public void job13CallsACallerMayMake() throws Exception {
        ZExportJFrame frame = Gui.edt(() -> new ZExportJFrame());

        // frame.new is needed because ZExportFileFilter is an inner class tied to this frame.
        javax.swing.filechooser.FileFilter filter = frame.new ZExportFileFilter();
        // Extensions match in any case, but a folder is refused even when it is named .AVI.
        assertTrue(filter.accept(tmp.newFile("a.avi")));
        assertTrue(filter.accept(tmp.newFile("b.Mov")));
        assertFalse(filter.accept(tmp.newFile("c.mpg")));
        assertFalse(filter.accept(tmp.newFolder("d.AVI")));

        File top = tmp.newFolder("frames");
        new File(top, "sub/deeper").mkdirs();
        new File(top, "sub/deeper/3.JPG").createNewFile();
        new File(top, "sub/2.jpeg").createNewFile();
        new File(top, "sub/notes.txt").createNewFile();
        // The walk goes through nested folders, keeps .JPG and .jpeg files in any case as absolute
        // paths, and skips other files.
        Vector files = frame.readInputFilesFromDir(top.getPath(), new Vector());
        assertEquals(2, files.size());
        assertTrue(files.contains(new File(top, "sub/deeper/3.JPG").getAbsolutePath()));
        assertTrue(files.contains(new File(top, "sub/2.jpeg").getAbsolutePath()));
        // A missing folder gives an empty Vector rather than an exception.
        assertEquals(0, frame.readInputFilesFromDir(new File(top, "missing").getPath(), new Vector()).size());

        // An absolute path is prefixed with file:, while a relative one is first resolved against
        // the working folder.
        assertEquals("file:/out/a.avi", ZExportJFrame.createMediaLocator("/out/a.avi").toString());
        assertEquals("file:" + System.getProperty("user.dir") + File.separator + "a.avi",
            ZExportJFrame.createMediaLocator("a.avi").toString());
    }
}
