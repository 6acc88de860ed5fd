/*
 * Drives ZExportJFrame through its export jobs. Each test writes a recording of identical 32x24
 * JPEGs with Gui.record and opens the window with one argument, with the sixteen arguments of main
 * or through Browse. It then waits on the status label and checks the file that was written. Frame
 * counts are read from the container itself: the 00dc chunks of an AVI before its idx1 index, or
 * the sample count in a MOV's stsz table. Windows are disposed after every test so that a title
 * lookup never finds one left from an earlier test, and one test runs a second JVM under a file
 * size limit.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.GregorianCalendar;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs that read a recording and write video: each test makes its own recording.
 */
public class ExportTest {

    /**
     * Gives each test an empty folder of its own that JUnit deletes afterwards, so recordings
     * never mix between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void closeWindows() throws Exception {
        Gui.disposeAll();
    }

    /** 09:59:58 to 10:00:02, three frames a second: the export walks the five folders from the start. */
    private File fiveSeconds() throws Exception {
        // Five seconds, both ends included, at three frames each gives 15 frames, the count the
        // AVI and MOV checks expect.
        return Gui.record(tmp.getRoot(), new int[] {9, 59, 58}, new int[] {10, 0, 2}, 3);
    }

    private static Object selected(ZExportJFrame frame, String combo) throws Exception {
        return ((JComboBox) Gui.field(frame, combo)).getSelectedItem();
    }

    /**
     * Polls on the event thread until the status label equals the text exactly, and fails after
     * the given seconds.
     */
    private static void waitForStatus(ZExportJFrame frame, String status, int seconds) throws Exception {
        Gui.waitFor("status " + status, seconds, () -> status.equals(Gui.text(frame, "LblStatus")));
    }

    /** Waits for the export to complete and for its link, which the worker sets after the status line. */
    private static void waitForTheLink(ZExportJFrame frame, File video) throws Exception {
        waitForStatus(frame, "Export completed", 60);
        Gui.waitFor("the link", 10, () -> Gui.text(frame, "LinkLbl").contains(video.getPath()));
    }

    /** Counts the chunks of a byte pattern in a file from its start up to the end pattern. */
    private static int count(File file, String what, String end) throws Exception {
        // ISO-8859-1 turns each byte into one char, so every byte pattern survives and indexOf
        // returns byte offsets.
        String data = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        // If the end pattern is absent, stop is -1 and nothing is counted.
        int stop = data.indexOf(end), n = 0;
        // An AVI's idx1 index names every 00dc chunk again, so counting stops there so that each
        // frame is counted once.
        for (int i = data.indexOf(what); i >= 0 && i < stop; i = data.indexOf(what, i + 1))
            n++;
        return n;
    }

    /** Clicks the Browse button and approves the chooser it opens with the given folder. */
    private static void browse(ZExportJFrame frame, String button, File folder) throws Exception {
        AbstractButton b = Gui.field(frame, button);
        // Uses invokeLater, not invokeAndWait, because the click opens a modal chooser whose
        // dialog would block an event-thread call until it closes.
        SwingUtilities.invokeLater(b::doClick);
        JDialog dialog = Gui.waitForWindow(JDialog.class, "Open");
        Gui.run(() -> {
            // A dialog made by JFileChooser holds the chooser as the first component of its
            // content pane; approveSelection closes it as if Open were pressed.
            JFileChooser chooser = (JFileChooser) dialog.getContentPane().getComponent(0);
            chooser.setSelectedFile(folder);
            chooser.approveSelection();
        });
        Gui.waitFor("the chooser to close", 10, () -> !dialog.isShowing());
    }

    private void assertScanned(ZExportJFrame frame) throws Exception {
        assertEquals(Gui.YEAR, selected(frame, "SDYearCombo"));
        // Month 12 and day 15 come from Gui.record, and the times are the recording's first and
        // last seconds.
        assertEquals(12, selected(frame, "SDMonthCombo"));
        assertEquals(15, selected(frame, "SDDayCombo"));
        assertEquals(9, selected(frame, "SDHourCombo"));
        assertEquals(59, selected(frame, "SDMinuteCombo"));
        assertEquals(58, selected(frame, "SDSecondsCombo"));
        assertEquals(10, selected(frame, "EDHourCombo"));
        assertEquals(0, selected(frame, "EDMinuteCombo"));
        assertEquals(2, selected(frame, "EDSecondsCombo"));
        assertEquals("Recorded video available from [09:59:58, 12-15-" + Gui.YEAR + "] - to [10:00:02, 12-15-"
            + Gui.YEAR + "]", Gui.text(frame, "LblVideoDetails"));
        // These match the size of the 32x24 test JPEG and the three copies per second written by
        // fiveSeconds.
        assertEquals("32x24", Gui.text(frame, "CurrFrmSizeTxFld"));
        assertEquals("3", Gui.text(frame, "CurrAvgFrmRateTxFld"));
    }

    @Test
    public void job2OneArgumentScansTheRecording() throws Exception {
        File rec = fiveSeconds();
        ZExportJFrame frame = Gui.edt(() -> new ZExportJFrame(rec.getPath()));

        assertEquals(rec.getPath(), Gui.text(frame, "SrcFolderTxtFld"));
        assertScanned(frame);

        // a folder that is not there opens the window all the same
        File missing = new File(tmp.getRoot(), "missing/VZR_REC");
        assertEquals(missing.getPath(), Gui.text(Gui.edt(() -> new ZExportJFrame(missing.getPath())), "SrcFolderTxtFld"));

        // more than 30 frames a second: the target FPS stops at 30 and the scan goes on
        File fast = Gui.record(tmp.newFolder("fast"), new int[] {9, 59, 58}, new int[] {9, 59, 59}, 31);
        ZExportJFrame fastFrame = Gui.edt(() -> new ZExportJFrame(fast.getPath()));
        assertEquals(30, selected(fastFrame, "DestFrmRateCombo"));
        assertTrue(Gui.text(fastFrame, "LblVideoDetails").startsWith("Recorded video available from [09:59:58"));
    }

    private static String[] sixteen(File rec, String end) {
        // Arguments in order are the VZ id, the camera id, a 0, the recording folder, the start
        // year, month, day, hour, minute and second, the end year, month and day, and then the end
        // hour, minute and second passed in. Splitting on spaces gives 16 entries.
        return ("Z1 C2 0 " + rec.getPath() + " " + Gui.YEAR + " 12 15 9 59 58 " + Gui.YEAR + " 12 15 " + end).split(" ");
    }

    /** The 16-argument start for VZ Z1 and camera C2: its window once it shows. */
    private static ZExportJFrame startForTheRecorder(String[] args) throws Exception {
        ZExportJFrame.main(args);
        // main shows the window itself; its title names the camera and VZ from the first two
        // arguments.
        return Gui.waitForWindow(ZExportJFrame.class, "Exporting video for camera C2 on VZ Z1");
    }

    @Test
    public void job3SixteenArgumentsExportAtOnce() throws Exception {
        File rec = fiveSeconds();
        ZExportJFrame frame = startForTheRecorder(sixteen(rec, "10 0 2"));
        // With sixteen arguments the destination is the recording folder itself.
        assertEquals(rec.getPath(), Gui.text(frame, "DestFldrTxtFld"));
        waitForStatus(frame, "Export completed", 60);

        // The name joins the ids and both dates without zero padding, so 09:59:58 appears as
        // 9-59-58, and the extension is upper case.
        File avi = new File(rec, "ExportedVideo-Z1_C2_" + Gui.YEAR + "-12-15-9-59-58_" + Gui.YEAR + "-12-15-10-0-2.AVI");
        assertEquals(15, count(avi, "00dc", "idx1"));
    }

    /** Started by the next test under a file size limit: the 16-argument start, then its last status line. */
    public static class LimitedDriver {
        public static void main(String[] args) throws Exception {
            try {
                ZExportJFrame frame = startForTheRecorder(args);
                Gui.waitFor("the end of the export", 30,
                    () -> Gui.text(frame, "LblStatus").matches("Export completed|Failed to write.*"));
                System.out.println(Gui.text(frame, "LblStatus"));
            } finally {
                // Exits in every case, so the child JVM ends even if the window never reaches a
                // final status; the parent reads the printed status from standard output.
                System.exit(0);
            }
        }
    }

    @Test
    public void job3AFileThatCannotBeWrittenIsNoSuccess() throws Exception {
        java.util.List<String> cmd = new java.util.ArrayList<String>(java.util.Arrays.asList("sh", "-c",
            "ulimit -f 8; exec \"$0\" \"$@\"", new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-XX:-UsePerfData", "-cp", System.getProperty("java.class.path"), LimitedDriver.class.getName()));
        cmd.addAll(java.util.Arrays.asList(sixteen(fiveSeconds(), "10 0 2")));
        Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // Standard error is discarded. Only the driver's last printed line, the final status, is
        // checked, and it must report a failed write to a file: locator.
        String[] out = new String(p.getInputStream().readAllBytes()).trim().split("\n");
        assertTrue(out[out.length - 1], out[out.length - 1].startsWith("Failed to write the file: file:"));
    }

    @Test
    public void job3StartAndEndAnHourApartWithTheSameMinuteAndSecond() throws Exception {
        // One frame a second from 09:59:58 to 11:00:00; the export ends at 10:59:58, which has the
        // same minute and second as the start.
        File rec = Gui.record(tmp.getRoot(), new int[] {9, 59, 58}, new int[] {11, 0, 0}, 1);
        waitForStatus(startForTheRecorder(sixteen(rec, "10 59 58")), "Export completed", 120);

        File avi = new File(rec, "ExportedVideo-Z1_C2_" + Gui.YEAR + "-12-15-9-59-58_" + Gui.YEAR + "-12-15-10-59-58.AVI");
        // 09:59:58 to 10:59:58 inclusive is 3600 seconds plus the start second, which gives 3601
        // frames.
        assertEquals(3601, count(avi, "00dc", "idx1"));
    }

    @Test
    public void job4And5BrowseSetTheSourceAndTheDestination() throws Exception {
        File rec = fiveSeconds();
        File empty = tmp.newFolder("empty", "VZR_REC");
        ZExportJFrame frame = Gui.edt(() -> new ZExportJFrame());
        Gui.run(() -> frame.setVisible(true));

        browse(frame, "BtnBrowseSrcFolder", rec);
        assertEquals(rec.getPath(), Gui.text(frame, "SrcFolderTxtFld"));
        assertScanned(frame);
        // After a scan the default name carries a lower-case .avi extension.
        assertEquals("ExportedVideo.avi", Gui.text(frame, "DestFilenameTxtFld"));

        browse(frame, "BtnBrowseSrcFolder", empty);
        // An empty VZR_REC folder leaves the scan with no seconds to read.
        assertEquals("No video found in source folder", Gui.text(frame, "LblStatus"));

        File out = tmp.newFolder("out");
        browse(frame, "BtnBrowseDestFolder", out);
        assertEquals(out.getPath(), Gui.text(frame, "DestFldrTxtFld"));
    }

    /** Opens the recording, sends the export to a folder of its own and starts it. */
    private ZExportJFrame convert(File rec, File out, int format) throws Exception {
        return convert(Gui.edt(() -> new ZExportJFrame(rec.getPath())), out, format);
    }

    private ZExportJFrame convert(ZExportJFrame frame, File out, int format) throws Exception {
        JComboBox formats = Gui.field(frame, "CmbOutputFormat");
        JTextField dest = Gui.field(frame, "DestFldrTxtFld");
        // Index 0 selects AVI and index 1 selects MOV, as job 6 in ZExportJFrameTest shows; all
        // the changes happen on the event thread before the click.
        Gui.run(() -> {
            formats.setSelectedIndex(format);
            dest.setText(out.getPath());
            frame.setVisible(true);
        });
        Gui.click(frame, "BtnStartExport");
        return frame;
    }

    @Test
    public void job7ConvertsToMov() throws Exception {
        File out = tmp.newFolder("out");
        ZExportJFrame frame = convert(fiveSeconds(), out, 1);
        File mov = new File(out, "ExportedVideo.mov");
        waitForTheLink(frame, mov);

        byte[] data = Files.readAllBytes(mov.toPath());
        // indexOf finds the stsz type. After it come four bytes of version and flags, four of
        // sample size and then the big-endian sample count, hence offset 12.
        int stsz = new String(data, StandardCharsets.ISO_8859_1).indexOf("stsz");
        assertEquals("frames in the sample size table", 15, java.nio.ByteBuffer.wrap(data, stsz + 12, 4).getInt());
        assertEquals(100, ((JProgressBar) Gui.field(frame, "PrgBarExport")).getValue());
    }

    @Test
    public void job7WalksFromAStartWithNoFolderThroughTheLastDayOfAMonth() throws Exception {
        // one frame at the end of January 30, one on the 31st and one at the start of February
        File rec = null;
        // Month 0 is January in GregorianCalendar; each call adds one second with one frame to the
        // same VZR_REC folder and returns that folder.
        for (int[] at : new int[][] {{0, 30, 23, 59, 59}, {0, 31, 12, 0, 0}, {1, 1, 0, 0, 0}})
            rec = Gui.record(tmp.getRoot(), new GregorianCalendar(Gui.YEAR, at[0], at[1], at[2], at[3], at[4]),
                new GregorianCalendar(Gui.YEAR, at[0], at[1], at[2], at[3], at[4]), 1);
        File source = rec, out = tmp.newFolder("out");
        ZExportJFrame frame = Gui.edt(() -> new ZExportJFrame(source.getPath()));
        JComboBox startSecond = Gui.field(frame, "SDSecondsCombo");
        // The scan puts the start at the first recorded second, 23:59:59; moving it back to
        // 23:59:50 makes the export begin at seconds that have no folder.
        Gui.run(() -> startSecond.setSelectedItem(50));
        waitForStatus(convert(frame, out, 0), "Export completed", 120);

        // Only the three recorded frames, across January 30, January 31 and February 1, are
        // written.
        assertEquals(3, count(new File(out, "ExportedVideo.avi"), "00dc", "idx1"));
    }

    @Test
    public void job8StopEndsARunningConversion() throws Exception {
        // 3601 frames at one a second, so the conversion is still reading when Stop is clicked.
        File rec = Gui.record(tmp.getRoot(), new int[] {9, 0, 0}, new int[] {10, 0, 0}, 1);
        ZExportJFrame frame = convert(rec, tmp.newFolder("out"), 0);
        AbstractButton stop = Gui.field(frame, "BtnStopExport");
        Gui.waitFor("the conversion to run", 30,
            () -> stop.isEnabled() && Gui.text(frame, "LblStatus").startsWith("Reading image file"));

        JLabel status = Gui.field(frame, "LblStatus");
        // The click and the read happen in one event-thread task, so the status is read before any
        // later update from the worker can land.
        assertEquals("Conversion stopped", Gui.edt(() -> {
            stop.doClick();
            return status.getText();
        }));
        assertTrue(((AbstractButton) Gui.field(frame, "BtnStartExport")).isEnabled());
        // a frame already being read may still show its name; after that no frame is read
        Thread.sleep(1000);
        String settled = Gui.text(frame, "LblStatus");
        Thread.sleep(1000);
        assertEquals(settled, Gui.text(frame, "LblStatus"));
    }

    @Test
    public void job9LinkOpensTheExportsFolder() throws Exception {
        File log = new File(System.getProperty("user.dir"), "explorer.log");
        // Deleted first so that a log from an earlier run cannot satisfy the wait.
        log.delete();
        File out = tmp.newFolder("out");
        ZExportJFrame frame = convert(fiveSeconds(), out, 0);
        waitForTheLink(frame, new File(out, "ExportedVideo.avi"));

        JLabel link = Gui.field(frame, "LinkLbl");
        // A single click at (5,5) with no modifiers, delivered straight to the label's mouse
        // listeners.
        Gui.run(() -> link.dispatchEvent(new java.awt.event.MouseEvent(link, java.awt.event.MouseEvent.MOUSE_CLICKED,
            System.currentTimeMillis(), 0, 5, 5, 1, false)));
        Gui.waitFor("the explorer log", 10, () -> log.exists() && new String(Files.readAllBytes(log.toPath()))
            .contains("ExportedVideo.avi"));
        // The click is expected to start explorer with the output folder as its first argument;
        // the test reads that command back from explorer.log in the working folder.
        assertTrue(new String(Files.readAllBytes(log.toPath())).startsWith("explorer " + out.getPath()));
        log.delete();
    }
}
