/*
 * Turns a tree of recorded JPEG frames, stored under the source folder as year, month, day, hour,
 * minute and second subfolders, into one AVI or QuickTime file through JMF, inside a Swing window.
 * The user, or the arguments read by main, picks the source folder, destination and start and end
 * times, while setDateAndTimeFromSrcDir and findFirstJPEGSetFrameSize fill the date combos,
 * frame-rate estimate and frame size from the folder tree. startExport checks the inputs and runs
 * convertToMovie on a SwingWorker, which builds a Processor over ImageDataSource and writes its
 * output through a DataSink. The inner ImageSourceStream walks the seconds folders from the start
 * combos to the end combos, using cursor and end fields shared with the frame, re-encodes each
 * frame and moves the progress bar. The waitSync and waitFileSync monitors let the worker block
 * until JMF events report a state change or the end of the written file.
 */
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageDecoder;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.media.Buffer;
import javax.media.ConfigureCompleteEvent;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.DataSink;
import javax.media.EndOfMediaEvent;
import javax.media.Format;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.PrefetchCompleteEvent;
import javax.media.Processor;
import javax.media.RealizeCompleteEvent;
import javax.media.ResourceUnavailableEvent;
import javax.media.Time;
import javax.media.control.TrackControl;
import javax.media.datasink.DataSinkErrorEvent;
import javax.media.datasink.DataSinkEvent;
import javax.media.datasink.DataSinkListener;
import javax.media.datasink.EndOfStreamEvent;
import javax.media.format.VideoFormat;
import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.DataSource;
import javax.media.protocol.FileTypeDescriptor;
import javax.media.protocol.PullBufferDataSource;
import javax.media.protocol.PullBufferStream;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * This class is for exporting recorded video into appropriate format
 */
public class ZExportJFrame extends javax.swing.JFrame implements    
    ControllerListener, DataSinkListener{
    
    /**
     * Read from SrcFolderTxtFld again before every scan and export; every year, month, day, hour,
     * minute and second path is built below this root, and checkFolderType tests this string.
     */
    String mSrcDir; //source directory
    String mDestFileDir; // destination directory
    String mDestFileName; //destination video file
    /**
     * Set only by the sixteen-argument constructor; when both this and mCamName are non-null, the
     * source Browse handler puts them into the default file name.
     */
    String mVZName;// this is only used if passed as an arguement from VZ 
    String mCamName;// used empty if not being invoked from VZ
    String mCamIndex;// is the camera index number in case the export is invoked from VZ software
    // for constructing the destination file name
    Date mStartDate;
    Date mEndDate;                     
    
	/**
	 * Size of the first JPEG found, which ImageDataSource uses as the box every frame is scaled to
	 * fit; startExport sets 320x240 first, and the worker replaces it when
	 * findFirstJPEGSetFrameSize finds a file.
	 */
	int mInputFrameWidth;
    int mInputFrameHeight;
    /**
     * Mean of the file counts in the first and last seconds folders, raised to at least 1; shown
     * in CurrAvgFrmRateTxFld and used to preselect the target frame rate.
     */
    int mAvgFrameRate;
    int mOutputFrameWidth;
    int mOutputFrameHeight;
    /**
     * Zero stands for an unknown span: getCurrentSecFolder moves the progress bar only while this
     * is positive.
     */
    int mTotalSeconds; // total seconds for video duration for creating progress bar
    /**
     * Built by setDateAndTimeFromSrcDir from the first and last folders on disk; startCal is the
     * zero point the progress percentage is measured from.
     */
    GregorianCalendar startCal,endCal;
    /**
     * Result of the last findFirstJPEGSetFrameSize run; the source Browse handler reports an empty
     * folder when it is false.
     */
    boolean mJPEGFound = false;
    
    // Look and feel integer constants    
    final int kJavaLNF = 0;
    final int kWindowsLNF = 1;
    final int kMotifLNF = 2;
    final int kGTKLNF = 3;
    
    //Misc    
    final String kSEPARATOR_CHAR = File.separator; // the backslash on Windows
    final String kHYPHEN_CHAR = "-";
    final String kUNDERSCORE_CHAR = "_"; 
    
    /**
     * checkFolderType accepts a source path only if one of these two strings appears somewhere in
     * it.
     */
    final String VZR_CONTAINER_FOLDER = "VZR.CTR";
    final String VZR_REC_STR = "VZR_REC";
    // folder type constants
    final int CONTAINER_FOLDER_TYPE = 0;
    final int VZREC_FOLDER_TYPE = 1;
    int CURRENT_FOLDER_TYPE; //this is the type of folder being currently handled   
    /**
     * Passed to getSubDir to choose the first or the last subfolder in sorted name order.
     */
    final int kFIRST_SUBDIR_POS = 0;
    final int kLAST_SUBDIR_POS = 1;
    
    /**
     * startExport puts a fresh empty Vector here and it is handed on to ImageSourceStream; read
     * takes frames from the folder walk, and only read_old reads them from this list.
     */
    Vector mInputFiles; // input files in the folder
    //ZMessageBox objects
    ZMessageBox mZMsgBox;
    /**
     * Stays 0, which is kAVIFormat, until CmbOutputFormat changes, matching that combo's first
     * entry .AVI; convertToMovie and the ImageSourceStream constructor both branch on it.
     */
    int mFormatType; // will hold whether media is AVI or MOV
    //---- constants
    static final int kMPEGFormat = 2;
    static final int kAVIFormat = 0;
    static final int kMOVFormat = 1;
    
    /**
     * Used by main when no arguments are given. initComponents must run before initFrame, which
     * fills and hides widgets; the source stays empty, so no folder scan runs until one is chosen
     * with Browse.
     */
    public ZExportJFrame() {
        initComponents();
        initFrame();
        // set the default destination folder to the working folder
        String appPath = getAppPath();
        
        // Set after initFrame, so mDestFileDir still holds the field's earlier text; startExport
        // reads the field again before it is used.
        DestFldrTxtFld.setText(appPath);
        
    }
    /**
     * Used by main with a single argument. The source text is put in the field before initFrame so
     * that initTextFields copies it, then the folder tree fills the combos and the frame size.
     */
    public ZExportJFrame(String srcDir) {
        initComponents();
        
        SrcFolderTxtFld.setText(srcDir);
        
        initFrame();
        mSrcDir = srcDir;
       
        // set the default destination folder to the working folder
        String appPath = getAppPath();
        DestFldrTxtFld.setText(appPath);
        // initialize the date and time combos based on the source cam directory
        setDateAndTimeFromSrcDir(true);
        findFirstJPEGSetFrameSize(); //pick up the frame size     
    }
    /**
     * Built by main from sixteen arguments. It selects every combo straight from the numbers,
     * scans the folder tree without touching those combos, and starts the export at once without
     * waiting for the Start button.
     */
    private ZExportJFrame (String zerverName, String camName, int camIndex, String srcDir, int startYear, int startMonth,
    int startDay, int startHour, int startMin, int startSec, int endYear, int endMonth,
    int endDay, int endHour, int endMin, int endSec) {
        mVZName = zerverName;
        mCamName = camName;
       
        initComponents();
        
        SrcFolderTxtFld.setText(srcDir);
        
        
        initFrame();
       
        setTitle("Exporting video for camera " + camName + " on VZ " + zerverName);
        DestFldrTxtFld.setText(srcDir);
        mSrcDir = srcDir;
        
        // The year combos list the current year first and count down, so a year sits at index
        // currentYear - year; the year before the current one selects index 1.
        Calendar cal = new GregorianCalendar();
        int currentYear = cal.get(Calendar.YEAR);
        // start date and time
        SDYearCombo.setSelectedIndex(currentYear - startYear);
        // Month and day combos start at 1, so their indexes are one lower than the value; the
        // hour, minute and second combos start at 0 and take the value itself as index.
        SDMonthCombo.setSelectedIndex(startMonth-1);
        SDDayCombo.setSelectedIndex(startDay-1);
        SDHourCombo.setSelectedIndex(startHour);
        SDMinuteCombo.setSelectedIndex(startMin);
        SDSecondsCombo.setSelectedIndex(startSec);
        
        //end
        EDYearCombo.setSelectedIndex(currentYear - endYear);
        EDMonthCombo.setSelectedIndex(endMonth-1);
        EDDayCombo.setSelectedIndex(endDay-1);
        EDHourCombo.setSelectedIndex(endHour);
        EDMinuteCombo.setSelectedIndex(endMin);
        EDSecondsCombo.setSelectedIndex(endSec);
        
        
        // Parts are written without zero padding, so month 3 and day 7 appear as -3-7- in the file
        // name.
        String startDateStr = Integer.toString(startYear) + "-" +
        Integer.toString(startMonth) + "-" +
        Integer.toString(startDay) + "-" + 
        Integer.toString(startHour) + "-" + 
        Integer.toString(startMin) + "-" + 
        Integer.toString(startSec);
        
        String endDateStr = Integer.toString(endYear) + "-" +
        Integer.toString(endMonth) + "-" +
        Integer.toString(endDay) + "-" + 
        Integer.toString(endHour) + "-" + 
        Integer.toString(endMin) + "-" + 
        Integer.toString(endSec);
        
        // The name ends in upper-case .AVI, which matches the default mFormatType of kAVIFormat
        // and passes checkFileFormatValid.
        DestFilenameTxtFld.setText("ExportedVideo-" + zerverName + "_" + camName 
        + "_" +
        startDateStr + "_" + endDateStr + ".AVI");
        
        // this is to get the number of frames for calulating ticks
        setDateAndTimeFromSrcDir(false);
        
        findFirstJPEGSetFrameSize(); //pick up the frame size
        
		// startExport reads the text fields and combos set above and hands the conversion to a
		// SwingWorker; false keeps it from rewriting the combos from the folder tree.
		startExport(false);
		
		// disable the start button so it cannot be clicked while exporting
        BtnStartExport.setEnabled(false);  
    }
    
    private void deleteSrcDir() {
    	
    }
    /**
     * Setup shared by all constructors; it needs the widgets that initComponents made, and
     * initTextFields copies whatever the three text fields hold at that moment.
     */
    private void initFrame(){
        
        // The Windows look and feel is applied here and then replaced by the Java one below; a
        // failure is caught inside setLookNFeel, so the rest of the setup still runs.
        setLookNFeel(kWindowsLNF); /* windows look and feel*/
        
        setSize(655,435);
        setPreferredSize(new Dimension(655,435));
        
        setLocation(95,95);
        
        // init combo boxes
        initCombos();

        initTextFields();
        
        GTKMnuItm.setVisible(false);
        setBackground(Color.darkGray);
        setLookNFeel(kJavaLNF);
        MnuLNF.setVisible(true);
        
        // progress bar
        PrgBarExport.setVisible(false);
        // hyperlink
        LinkLbl.setCursor(new Cursor(Cursor.HAND_CURSOR));
  
        // Hidden along with its label jLabel9, so only the target frame rate can be chosen on
        // screen.
        DestFrmSizeCombo.setVisible(false);
        jLabel9.setVisible(false);
        
        // Stop stays disabled until the worker reaches the conversion step, because stopConvert
        // works on the Processor and DataSink made there.
        BtnStopExport.setEnabled(false);
        
      // set the icon image
        java.awt.Image img = java.awt.Toolkit.getDefaultToolkit().getImage( getAppPath() + kSEPARATOR_CHAR + "zicon.gif" );
        setIconImage(img);
    }
    
    /**
     * Copies the three text fields into their fields; startExport repeats this before an export,
     * so later edits are still picked up.
     */
    private void initTextFields(){                                        
       mSrcDir = SrcFolderTxtFld.getText();
       mDestFileDir = DestFldrTxtFld.getText();
       mDestFileName = DestFilenameTxtFld.getText();
    }
    /**
     * The JVM's working folder, used as the default destination folder and as the place the window
     * icon is read from.
     */
    private String getAppPath(){
     return System.getProperty("user.dir");
    }
    
    /**
     * Each fill method appends items, so the combos hold their values exactly once only because
     * this runs once per window.
     */
    private void initCombos(){
      fillYearCombos();
      fillMonthCombos();
      fillDayCombos();
      fillHourCombos();
      fillMinuteCombos();
      fillSecondsCombos();
      fillDestFrameSizeCombos();
      fillFrameRateCombo();
    }
    /**
     * Creates every widget, wires each listener to the handler method of the matching name, and
     * lays the window out with GroupLayout; renaming a handler means changing the listener that
     * calls it.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        FileChooserSrcFldr = new javax.swing.JFileChooser();
        FileChooserDestFldr = new javax.swing.JFileChooser();
        jDialog1 = new javax.swing.JDialog();
        SrcFolderTxtFld = new javax.swing.JTextField();
        BtnBrowseSrcFolder = new javax.swing.JButton();
        DestFilenameTxtFld = new javax.swing.JTextField();
        BtnBrowseDestFolder = new javax.swing.JButton();
        LblStatus = new javax.swing.JLabel();
        LblSrcFolder = new javax.swing.JLabel();
        LblDestFolder = new javax.swing.JLabel();
        BtnStartExport = new javax.swing.JButton();
        PrgBarExport = new javax.swing.JProgressBar();
        jLabel7 = new javax.swing.JLabel();
        DestFldrTxtFld = new javax.swing.JTextField();
        LblVideoDetails = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        CurrFrmSizeTxFld = new javax.swing.JTextField();
        jPanel1 = new javax.swing.JPanel();
        SDSecondsCombo = new javax.swing.JComboBox();
        EDSecondsCombo = new javax.swing.JComboBox();
        SDMinuteCombo = new javax.swing.JComboBox();
        SDHourCombo = new javax.swing.JComboBox();
        EDHourCombo = new javax.swing.JComboBox();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        SDDayCombo = new javax.swing.JComboBox();
        EDDayCombo = new javax.swing.JComboBox();
        EDMonthCombo = new javax.swing.JComboBox();
        SDMonthCombo = new javax.swing.JComboBox();
        EDYearCombo = new javax.swing.JComboBox();
        SDYearCombo = new javax.swing.JComboBox();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        EDMinuteCombo = new javax.swing.JComboBox();
        CmbOutputFormat = new javax.swing.JComboBox();
        LblOutputFomat = new javax.swing.JLabel();
        LinkLbl = new javax.swing.JLabel();
        CurrAvgFrmRateTxFld = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        DestFrmRateCombo = new javax.swing.JComboBox();
        BtnStopExport = new javax.swing.JButton();
        jLabel9 = new javax.swing.JLabel();
        DestFrmSizeCombo = new javax.swing.JComboBox();
        jMenuBar1 = new javax.swing.JMenuBar();
        jMenu1 = new javax.swing.JMenu();
        MnuLNF = new javax.swing.JMenu();
        Java = new javax.swing.JMenuItem();
        Windows = new javax.swing.JMenuItem();
        Motif = new javax.swing.JMenuItem();
        GTKMnuItm = new javax.swing.JMenuItem();
        Exit_JMnuItm = new javax.swing.JMenuItem();
        jMenu2 = new javax.swing.JMenu();
        ImportantLinksMnuItm = new javax.swing.JMenuItem();
        AboutMnuItm = new javax.swing.JMenuItem();

        FileChooserSrcFldr.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                FileChooserSrcFldrActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jDialog1Layout = new org.jdesktop.layout.GroupLayout(jDialog1.getContentPane());
        jDialog1.getContentPane().setLayout(jDialog1Layout);
        jDialog1Layout.setHorizontalGroup(
                jDialog1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(0, 400, Short.MAX_VALUE)
        );
        jDialog1Layout.setVerticalGroup(
                jDialog1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(0, 300, Short.MAX_VALUE)
        );

        // Closing the window ends the whole JVM, including a conversion that is still running on
        // the worker.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("ZCreator - Export recorded video");
        setAlwaysOnTop(true);
        setBackground(new java.awt.Color(102, 102, 102));
        setForeground(new java.awt.Color(0, 0, 0));
        setResizable(false);
        addWindowFocusListener(new java.awt.event.WindowFocusListener() {
            public void windowGainedFocus(java.awt.event.WindowEvent evt) {
            }
            public void windowLostFocus(java.awt.event.WindowEvent evt) {
                formWindowLostFocus(evt);
            }
        });
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        SrcFolderTxtFld.addInputMethodListener(new java.awt.event.InputMethodListener() {
            public void caretPositionChanged(java.awt.event.InputMethodEvent evt) {
            }
            public void inputMethodTextChanged(java.awt.event.InputMethodEvent evt) {
                SrcFolderTxtFldInputMethodTextChanged(evt);
            }
        });

        BtnBrowseSrcFolder.setText("Browse");
        BtnBrowseSrcFolder.setName("ButtonSrcBrowse");
        BtnBrowseSrcFolder.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                BtnBrowseSrcFolderActionPerformed(evt);
            }
        });
        BtnBrowseSrcFolder.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                BtnBrowseSrcFolderMouseClicked(evt);
            }
        });

        // The default name ends in .AVI, matching the combo's first entry and the default format.
        DestFilenameTxtFld.setText("ExportedVideo.AVI");
        BtnBrowseDestFolder.setLabel("Browse");
        BtnBrowseDestFolder.setName("ButtonDestBrowse");
        BtnBrowseDestFolder.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                BtnBrowseDestFolderActionPerformed(evt);
            }
        });

        LblStatus.setBackground(new java.awt.Color(153, 255, 255));
        LblStatus.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        LblStatus.setBorder(javax.swing.BorderFactory.createCompoundBorder());
        LblSrcFolder.setText("Source Cam Folder:");
        LblDestFolder.setText("Destination Folder:");
        BtnStartExport.setText("Start Conversion");
        BtnStartExport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                BtnStartExportActionPerformed(evt);
            }
        });

        PrgBarExport.setOpaque(true);
        PrgBarExport.setStringPainted(true);
        jLabel7.setText("Export Filename:");
        LblVideoDetails.setText("Duration");
        jLabel8.setText("Current Frame Size:");
        CurrFrmSizeTxFld.setEditable(false);
        CurrFrmSizeTxFld.setForeground(new java.awt.Color(204, 0, 51));
        CurrFrmSizeTxFld.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        CurrFrmSizeTxFld.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153), 1, true));
        CurrFrmSizeTxFld.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                CurrFrmSizeTxFldActionPerformed(evt);
            }
        });

        jLabel3.setText("Time:");
        jLabel4.setText("Time:");
        jLabel1.setText("Start Date:");
        jLabel2.setText("End Date:");
        EDMinuteCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                EDMinuteComboActionPerformed(evt);
            }
        });

        // Entry order matters: index 0 is .AVI and index 1 is .MOV, and
        // CmbOutputFormatActionPerformed and the source Browse handler map those indexes to
        // kAVIFormat and kMOVFormat.
        CmbOutputFormat.setModel(new javax.swing.DefaultComboBoxModel(new String[] { ".AVI", ".MOV" }));
        CmbOutputFormat.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                CmbOutputFormatActionPerformed(evt);
            }
        });

        LblOutputFomat.setText("Output Format:");
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .add(LblOutputFomat, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 88, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(25, 25, 25)
                .add(CmbOutputFormat, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 71, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .add(jLabel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 98, Short.MAX_VALUE)
                .add(14, 14, 14))
                .add(jPanel1Layout.createSequentialGroup()
                .add(jLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 58, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(44, 44, 44)))
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                .add(jPanel1Layout.createSequentialGroup()
                .add(1, 1, 1)
                .add(SDYearCombo, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .add(EDYearCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 55, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                .add(SDMonthCombo, 0, 53, Short.MAX_VALUE)
                .add(EDMonthCombo, 0, 53, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(EDDayCombo, 0, 52, Short.MAX_VALUE)
                .add(SDDayCombo, 0, 52, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                .add(jLabel3)
                .add(jLabel4))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(EDHourCombo, 0, 53, Short.MAX_VALUE)
                .add(SDHourCombo, 0, 53, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .add(SDMinuteCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 42, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(SDSecondsCombo, 0, 54, Short.MAX_VALUE))
                .add(jPanel1Layout.createSequentialGroup()
                .add(EDMinuteCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 43, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(EDSecondsCombo, 0, 53, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(CmbOutputFormat, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(LblOutputFomat))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(SDHourCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(SDDayCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(jLabel3)
                .add(SDMinuteCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(SDSecondsCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(jLabel1)
                .add(SDYearCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(SDMonthCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(jLabel2)
                .add(EDMonthCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(EDDayCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(jLabel4)
                .add(EDHourCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(EDMinuteCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(EDSecondsCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(EDYearCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        LinkLbl.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        LinkLbl.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                LinkLblMouseClicked(evt);
            }
        });

        CurrAvgFrmRateTxFld.setEditable(false);
        CurrAvgFrmRateTxFld.setForeground(new java.awt.Color(204, 0, 51));
        CurrAvgFrmRateTxFld.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        CurrAvgFrmRateTxFld.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153), 1, true));
        CurrAvgFrmRateTxFld.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                CurrAvgFrmRateTxFldActionPerformed(evt);
            }
        });

        jLabel10.setText("Avg. Recorded FPS:");
        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel6.setText("Target FPS:");
        BtnStopExport.setLabel("Stop Conversion");
        BtnStopExport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                BtnStopExportActionPerformed(evt);
            }
        });

        jLabel9.setText("Desired Frame Size:");
        DestFrmSizeCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                DestFrmSizeComboActionPerformed(evt);
            }
        });

        jMenuBar1.setBorder(null);
        jMenu1.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jMenu1.setText("File");
        MnuLNF.setText("Look & Feel");
        Java.setText("Java");
        Java.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                JavaActionPerformed(evt);
            }
        });

        MnuLNF.add(Java);
        Windows.setLabel("Windows");
        Windows.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                WindowsActionPerformed(evt);
            }
        });

        MnuLNF.add(Windows);
        Motif.setLabel("Motif");
        Motif.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                MotifActionPerformed(evt);
            }
        });

        MnuLNF.add(Motif);
        GTKMnuItm.setLabel("Substance");
        GTKMnuItm.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                GTKMnuItmActionPerformed(evt);
            }
        });

        MnuLNF.add(GTKMnuItm);
        jMenu1.add(MnuLNF);
        Exit_JMnuItm.setLabel("Exit");
        Exit_JMnuItm.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Exit_JMnuItmActionPerformed(evt);
            }
        });

        jMenu1.add(Exit_JMnuItm);
        jMenuBar1.add(jMenu1);
        jMenu2.setText("Help");
        ImportantLinksMnuItm.setText("Important Links..");
        ImportantLinksMnuItm.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ImportantLinksMnuItmActionPerformed(evt);
            }
        });
        ImportantLinksMnuItm.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                ImportantLinksMnuItmMouseClicked(evt);
            }
        });

        jMenu2.add(ImportantLinksMnuItm);
        AboutMnuItm.setText("About..");
        AboutMnuItm.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                AboutMnuItmActionPerformed(evt);
            }
        });

        jMenu2.add(AboutMnuItm);
        jMenuBar1.add(jMenu2);
        setJMenuBar(jMenuBar1);
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(LinkLbl, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 635, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                .add(1, jLabel7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 103, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jLabel8, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 135, Short.MAX_VALUE)
                .add(layout.createSequentialGroup()
                .add(LblSrcFolder, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 129, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)))
                .add(layout.createSequentialGroup()
                .add(LblDestFolder, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 122, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)))
                .add(layout.createSequentialGroup()
                .add(jLabel10)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)))
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(CurrFrmSizeTxFld, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 61, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(CurrAvgFrmRateTxFld, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 61, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(14, 14, 14)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(15, 15, 15)
                .add(jLabel6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 69, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(DestFrmRateCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(layout.createSequentialGroup()
                .add(1, 1, 1)
                .add(jLabel9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 95, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(DestFrmSizeCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 75, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                .add(DestFilenameTxtFld, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 131, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(82, 82, 82))
                .add(org.jdesktop.layout.GroupLayout.TRAILING, DestFldrTxtFld, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 338, Short.MAX_VALUE)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(SrcFolderTxtFld, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 336, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                .add(BtnBrowseSrcFolder)
                .add(BtnBrowseDestFolder))))
                .add(540, 540, 540))
                .add(LblVideoDetails, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 490, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(layout.createSequentialGroup()
                .add(BtnStartExport, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 135, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(BtnStopExport, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 134, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(LblStatus, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 386, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(PrgBarExport, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 160, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(BtnBrowseSrcFolder)
                .add(LblSrcFolder)
                .add(SrcFolderTxtFld, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(LblVideoDetails, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 27, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(BtnBrowseDestFolder)
                .add(LblDestFolder, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(DestFldrTxtFld, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(jLabel7)
                .add(DestFilenameTxtFld, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(jLabel8)
                .add(CurrFrmSizeTxFld, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(jLabel9)
                .add(DestFrmSizeCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(jLabel6)
                .add(DestFrmRateCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(jLabel10)
                .add(CurrAvgFrmRateTxFld, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 88, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(BtnStartExport)
                .add(BtnStopExport)
                .add(LblStatus, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(LinkLbl, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 33, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(PrgBarExport, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(50, 50, 50))
        );
        // pack sizes the window to its layout; initFrame runs afterward and sets the fixed 655x435
        // size and position.
        pack();
    }//GEN-END:initComponents
    
    /**
     * stopConvert disables Stop on its own; Start is enabled here so a new export can begin.
     */
    private void BtnStopExportActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_BtnStopExportActionPerformed
        stopConvert();
        BtnStartExport.setEnabled(true);
}//GEN-LAST:event_BtnStopExportActionPerformed
    
    /**
     * Only builds and positions a ZAboutDlgJFrame; no setVisible call is made on it here.
     */
    private void ImportantLinksMnuItmActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ImportantLinksMnuItmActionPerformed
        ZAboutDlgJFrame zbt = new ZAboutDlgJFrame();
        zbt.setLocation(100,100);
}//GEN-LAST:event_ImportantLinksMnuItmActionPerformed
    
    /**
     * Shows a fixed information dialog owned by this window.
     */
    private void AboutMnuItmActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_AboutMnuItmActionPerformed
        JOptionPane.showMessageDialog(this, "ZCreator Version 1.2.0 \nCopyright Acme Video Co. 2005-2007", "About", JOptionPane.INFORMATION_MESSAGE);
    }//GEN-LAST:event_AboutMnuItmActionPerformed
    
    private void ImportantLinksMnuItmMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_ImportantLinksMnuItmMouseClicked
        
}//GEN-LAST:event_ImportantLinksMnuItmMouseClicked
    
    private void CurrAvgFrmRateTxFldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_CurrAvgFrmRateTxFldActionPerformed
}//GEN-LAST:event_CurrAvgFrmRateTxFldActionPerformed
    
    // This is Link handler. It opens the folder of the exported file
    private void LinkLblMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_LinkLblMouseClicked
        // LinkLbl holds text only after a successful export, since startExport clears it and only
        // the worker's success path fills it; the path opened comes from mDestFileDir and
        // mDestFileName as they are at click time, and a later destination Browse changes
        // mDestFileDir.
        if (evt.getID() == java.awt.event.MouseEvent.MOUSE_CLICKED) {
            // launch the destination folder
            if (LinkLbl.getText().length() > 0)
            launchLink(formatFolderPath(mDestFileDir) + mDestFileName);
        }
}//GEN-LAST:event_LinkLblMouseClicked
    
    /**
     * Takes the new text as the source folder and rescans it; an empty field is skipped, so no
     * blank-source message appears while the field is being cleared.
     */
    private void SrcFolderTxtFldInputMethodTextChanged(java.awt.event.InputMethodEvent evt) {//GEN-FIRST:event_SrcFolderTxtFldInputMethodTextChanged
        // update the source folder
        mSrcDir = SrcFolderTxtFld.getText();
        
        if (mSrcDir.length() > 0) {
            setDateAndTimeFromSrcDir(true);
        }
}//GEN-LAST:event_SrcFolderTxtFldInputMethodTextChanged
    
    private void CurrFrmSizeTxFldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_CurrFrmSizeTxFldActionPerformed
}//GEN-LAST:event_CurrFrmSizeTxFldActionPerformed
    
    private void DestFrmSizeComboActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_DestFrmSizeComboActionPerformed
}//GEN-LAST:event_DestFrmSizeComboActionPerformed
    
    private void GTKMnuItmActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_GTKMnuItmActionPerformed
        setLookNFeel(kGTKLNF);
}//GEN-LAST:event_GTKMnuItmActionPerformed
    
    private void MotifActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_MotifActionPerformed
        setLookNFeel(kMotifLNF);
}//GEN-LAST:event_MotifActionPerformed
    
    private void JavaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_JavaActionPerformed
        setLookNFeel(kJavaLNF);
}//GEN-LAST:event_JavaActionPerformed
    
    /**
     * Switches UIManager by class name and then updates this window's component tree so existing
     * widgets pick up the new delegates. Any exception, such as a look and feel class not present
     * on this platform, is turned into a ZMessageBox and does not propagate.
     */
    private void setLookNFeel(int lookNFeelType){
        try{
            switch(lookNFeelType){
                case kJavaLNF:
                    UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
                    break;
                case kWindowsLNF:
                    UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
                    break;
                case kMotifLNF:
                    UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
                    break;
                case kGTKLNF:
                    break;
            }
            SwingUtilities.updateComponentTreeUI(this);
        }catch (Exception ex){
            
            mZMsgBox = new ZMessageBox(this,"Error setting look and feel", "Class not found exception occured");
        }
    }
    
    private void WindowsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_WindowsActionPerformed
        setLookNFeel(kWindowsLNF);
}//GEN-LAST:event_WindowsActionPerformed
    
    private void EDMinuteComboActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_EDMinuteComboActionPerformed
}//GEN-LAST:event_EDMinuteComboActionPerformed
    
    /**
     * Disposes the window and ends the JVM without calling stopConvert, so an export under way is
     * cut off.
     */
    private void Exit_JMnuItmActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_Exit_JMnuItmActionPerformed
        dispose();
        System.exit(0);
}//GEN-LAST:event_Exit_JMnuItmActionPerformed
    
    /**
     * A new chooser replaces the one made in initComponents on every click and opens at the folder
     * named in the source field.
     */
    private void BtnBrowseSrcFolderActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_BtnBrowseSrcFolderActionPerformed
        
        FileChooserSrcFldr =  new JFileChooser();
        
        FileChooserSrcFldr.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        
        FileChooserSrcFldr.setCurrentDirectory(new File(SrcFolderTxtFld.getText()));
        
        int returnVal = FileChooserSrcFldr.showOpenDialog(this);
            
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                
                try {
                    mSrcDir = FileChooserSrcFldr.getSelectedFile().getPath(); // full path
                    SrcFolderTxtFld.setText(mSrcDir);
                    SrcFolderTxtFld.setToolTipText(mSrcDir);
                    
                    // update the FROM and TO date fields based on the selected source directory
                    
                    setDateAndTimeFromSrcDir(true);
                    
                    findFirstJPEGSetFrameSize(); //pick up the frame size
                    if (!mJPEGFound)
                        updateStatusText("No video found in source folder");
                    // build the destination file name from the VZ and camera names
                    String vzNameCamNameStr = "";
                    
                    // Both names are set only by the argument constructor, so a plain launch
                    // yields ExportedVideo.avi, while names A and B give ExportedVideo-A-B-.avi.
                    if (mVZName != null && mCamName != null)
                        vzNameCamNameStr = kHYPHEN_CHAR+ mVZName + kHYPHEN_CHAR + mCamName +  kHYPHEN_CHAR;
                    
                    String destFileName = "";
                    
                    // Index 0 of the format combo is AVI and any other index gives .mov; both
                    // lower-case endings pass checkFileFormatValid.
                    if (CmbOutputFormat.getSelectedIndex() == 0) {
                        destFileName = "ExportedVideo" + vzNameCamNameStr + ".avi";
                        DestFilenameTxtFld.setText(destFileName);
                    } else {
                        
                        destFileName = "ExportedVideo" + vzNameCamNameStr + ".mov";
                        DestFilenameTxtFld.setText(destFileName);
                    }
                    
                } catch (Exception e) {
                    // Any exception from the scan or the file-name update is only printed, leaving
                    // the fields as far as they were updated.
                    e.printStackTrace();
                }       
            }
    }//GEN-LAST:event_BtnBrowseSrcFolderActionPerformed
    
    /**
     * Tests the whole path string, so a marker in any parent folder name also counts. VZR_REC is
     * checked first, so a path holding both markers is typed VZREC_FOLDER_TYPE. A failure writes
     * its own status line, which is why callers simply return on false.
     */
    public boolean checkFolderType(String folderName) {
        
        if (folderName.indexOf(VZR_REC_STR)  >= 0) {
            CURRENT_FOLDER_TYPE = VZREC_FOLDER_TYPE;
            return true;
        } else if (folderName.indexOf(VZR_CONTAINER_FOLDER)  >= 0) {
            CURRENT_FOLDER_TYPE = CONTAINER_FOLDER_TYPE;
            return true;
        } else {
            updateStatusText("No recordings found in the source folder");
            return false;
        }                   
    }
    
    /**
     * Builds a ZMessageBox titled ZExport with the given text; the object is not kept.
     */
    private void showMessage(String msg) {
        ZMessageBox mb = new ZMessageBox(this, "ZExport", msg);
    }
    
    // this method updates the status bar
    private void updateStatusText(String status) {
        try {
            LblStatus.setText(status);
            LblStatus.invalidate();
        } catch (Exception e) {
            System.err.println(e.toString());
        }
    }
    
    /**
     * Choosing a format replaces whatever file name was typed with the default for that format,
     * and sets mFormatType, which convertToMovie reads.
     */
    private void CmbOutputFormatActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_CmbOutputFormatActionPerformed
        // this is outputed file type selected
        if (CmbOutputFormat.getSelectedIndex() == 0) { // avi format selected
            DestFilenameTxtFld.setText("ExportedVideo.avi");
            mFormatType = kAVIFormat;
        } else if (CmbOutputFormat.getSelectedIndex() == 1) { // mov format selected
            DestFilenameTxtFld.setText("ExportedVideo.mov");
            mFormatType = kMOVFormat;
        }
    }//GEN-LAST:event_CmbOutputFormatActionPerformed
    
    /**
     * startExport already wraps its body in a try; this catch turns anything thrown past it into a
     * ZMessageBox.
     */
    private void BtnStartExportActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_BtnStartExportActionPerformed
        try {
        	startExport(false);
        } catch (Exception ex) {

            mZMsgBox = new ZMessageBox(this, ex.getMessage(), ex.toString());
        }
    }//GEN-LAST:event_BtnStartExportActionPerformed
    
    private void FileChooserSrcFldrActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_FileChooserSrcFldrActionPerformed
        
    }//GEN-LAST:event_FileChooserSrcFldrActionPerformed
    
    private void formWindowLostFocus(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowLostFocus
        
}//GEN-LAST:event_formWindowLostFocus
    
    /**
     * The accept-all filter is turned off and only folders can be picked; the choice goes into
     * mDestFileDir and the text field, and startExport reads the field again at export time.
     */
    private void BtnBrowseDestFolderActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_BtnBrowseDestFolderActionPerformed
        
        FileChooserDestFldr =  new JFileChooser();
        FileChooserDestFldr.setAcceptAllFileFilterUsed(false);
        FileChooserDestFldr.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        
        FileChooserDestFldr.setCurrentDirectory(new File(DestFldrTxtFld.getText()));
        
                int returnVal = FileChooserDestFldr.showOpenDialog(this);
          
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                   
                   mDestFileDir = FileChooserDestFldr.getSelectedFile().getPath(); // full path
                   
                   DestFldrTxtFld.setText(mDestFileDir);
                   DestFldrTxtFld.setToolTipText(mDestFileDir);
                   
                }      
}//GEN-LAST:event_BtnBrowseDestFolderActionPerformed
    
    private void formWindowOpened(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
    
}//GEN-LAST:event_formWindowOpened
    
    private void BtnBrowseSrcFolderMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_BtnBrowseSrcFolderMouseClicked
    }//GEN-LAST:event_BtnBrowseSrcFolderMouseClicked
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JMenuItem AboutMnuItm;
    private javax.swing.JButton BtnBrowseDestFolder;
    private javax.swing.JButton BtnBrowseSrcFolder;
    private javax.swing.JButton BtnStartExport;
    private javax.swing.JButton BtnStopExport;
    private javax.swing.JComboBox CmbOutputFormat;
    private javax.swing.JTextField CurrAvgFrmRateTxFld;
    private javax.swing.JTextField CurrFrmSizeTxFld;
    private javax.swing.JTextField DestFilenameTxtFld;
    private javax.swing.JTextField DestFldrTxtFld;
    private javax.swing.JComboBox DestFrmRateCombo;
    private javax.swing.JComboBox DestFrmSizeCombo;
    private javax.swing.JComboBox EDDayCombo;
    private javax.swing.JComboBox EDHourCombo;
    private javax.swing.JComboBox EDMinuteCombo;
    private javax.swing.JComboBox EDMonthCombo;
    private javax.swing.JComboBox EDSecondsCombo;
    private javax.swing.JComboBox EDYearCombo;
    private javax.swing.JMenuItem Exit_JMnuItm;
    private javax.swing.JFileChooser FileChooserDestFldr;
    private javax.swing.JFileChooser FileChooserSrcFldr;
    private javax.swing.JMenuItem GTKMnuItm;
    private javax.swing.JMenuItem ImportantLinksMnuItm;
    private javax.swing.JMenuItem Java;
    private javax.swing.JLabel LblDestFolder;
    private javax.swing.JLabel LblOutputFomat;
    private javax.swing.JLabel LblSrcFolder;
    private javax.swing.JLabel LblStatus;
    private javax.swing.JLabel LblVideoDetails;
    private javax.swing.JLabel LinkLbl;
    private javax.swing.JMenu MnuLNF;
    private javax.swing.JMenuItem Motif;
    private javax.swing.JProgressBar PrgBarExport;
    private javax.swing.JComboBox SDDayCombo;
    private javax.swing.JComboBox SDHourCombo;
    private javax.swing.JComboBox SDMinuteCombo;
    private javax.swing.JComboBox SDMonthCombo;
    private javax.swing.JComboBox SDSecondsCombo;
    private javax.swing.JComboBox SDYearCombo;
    private javax.swing.JTextField SrcFolderTxtFld;
    private javax.swing.JMenuItem Windows;
    private javax.swing.JDialog jDialog1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JMenu jMenu1;
    private javax.swing.JMenu jMenu2;
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JPanel jPanel1;
    // End of variables declaration//GEN-END:variables
    
    Processor p;
    /**
     * Both are set by convertToMovie and read by stopConvert from the event thread, so Stop can
     * reach the objects of the running export.
     */
    DataSink dsink;
    /*
     * Main program to convert the sequences of JPG to realizable format
     */

    public static void main(final String args[]) {
        // positions of the arguments passed in from the VZ software
        
        
        
        final int kZerverName_ArgIndex = 0;
        // Argument order expected by the sixteen-argument constructor: name, camera, camera index,
        // source folder, then start and end year, month, day, hour, minute and second.
        final int kCamName_ArgIndex = 1;
        final int kCamIndex_ArgIndex = 2;
        final int kSrcDir_ArgIndex = 3;
        final int kStartYear_ArgIndex = 4;
        final int kStartMonth_ArgIndex = 5;
        final int kStartDay_ArgIndex = 6;
        final int kStartHour_ArgIndex = 7;
        final int kStartMinute_ArgIndex = 8;
        final int kStartSec_ArgIndex = 9;
        final int kEndYear_ArgIndex = 10;
        final int kEndMonth_ArgIndex = 11;
        final int kEndDay_ArgIndex = 12;
        final int kEndHour_ArgIndex = 13;
        final int kEndMinute_ArgIndex = 14;
        final int kEndSec_ArgIndex = 15;
        
        
        // Windows are built on the event thread. With one argument only the source folder is
        // taken; with more, all sixteen are parsed, so too few throw
        // ArrayIndexOutOfBoundsException and a non-number throws NumberFormatException inside this
        // Runnable.
        SwingUtilities.invokeLater(
          new Runnable() {
           public void run() {
             if (args.length == 1) { // only the source directory is given
                new ZExportJFrame(args[0]).setVisible(true);
            } else if (args.length > 1) {
                new ZExportJFrame(args[kZerverName_ArgIndex] , args[kCamName_ArgIndex], Integer.parseInt(args[kCamIndex_ArgIndex]), args[kSrcDir_ArgIndex], 
                    Integer.parseInt(args[kStartYear_ArgIndex]), Integer.parseInt(args[kStartMonth_ArgIndex]),
                    Integer.parseInt(args[kStartDay_ArgIndex]), Integer.parseInt(args[kStartHour_ArgIndex]), 
                    Integer.parseInt(args[kStartMinute_ArgIndex]), Integer.parseInt(args[kStartSec_ArgIndex]),
                    Integer.parseInt(args[kEndYear_ArgIndex]), Integer.parseInt(args[kEndMonth_ArgIndex]), 
                    Integer.parseInt(args[kEndDay_ArgIndex]), Integer.parseInt(args[kEndHour_ArgIndex]), 
                    Integer.parseInt(args[kEndMinute_ArgIndex]), Integer.parseInt(args[kEndSec_ArgIndex])).setVisible(true); 
                
            } else {
                new ZExportJFrame().setVisible(true);
            } 
      } });
    }

    /**
     * Runs on the event thread from the Stop button while the worker is blocked in
     * waitForFileDone. conversionStopped is set before the Processor is touched so that the end of
     * stream caused by closing it is not taken as success; any exception only writes the status
     * line and disables Stop.
     */
    public void stopConvert() {
        try {
            conversionStopped = true;
            p.stop();
            // stop does not wait for a frame already on its way to the sink. Closing the processor
            // waits for that write and ends the file, so the sink is not closed under a write
            // that would then wait forever for it.
            p.close();
            dsink.stop();
            dsink.close();
            updateStatusText("Conversion stopped");
            BtnStopExport.setEnabled(false);    
            PrgBarExport.setIndeterminate(false);
            // The sink may be closed before it reports the end of stream, so the worker waiting for
            // the file is woken here too. A stopped file is not a finished one.
            dataSinkUpdate(new DataSinkErrorEvent(dsink, "Conversion stopped"));
        } catch (Exception ex) {
            updateStatusText("Error occured stopping conversion " + ex.getMessage());
            System.err.println("Error occured stopping conversion " + ex.getMessage());
            BtnStopExport.setEnabled(false);
            
        }
    }
    /**
     * Takes a JMF Processor through Configured and Realized, then attaches a DataSink to its
     * output. It blocks the caller until the sink reports end of stream or an error, so it runs on
     * the SwingWorker thread and not on the event thread. The first failed step writes the status
     * line and returns false; Stop ends the wait too, with its own status line.
     */
    public boolean convertToMovie(int width, int height, int frameRate,
    Vector inFiles, MediaLocator outML) {
        
        // The Vector passed in goes to ImageSourceStream, but the frames read come from the folder
        // walk bounded by the fields initVars loaded from the combos.
        ImageDataSource ids = new ImageDataSource(width, height, frameRate, inFiles, mFormatType);
        
        // Create a processor for this data source ...
        try {
            updateStatusText("- create processor for the image datasource ...");
            System.err.println("- create processor for the image datasource ...");
            // Manager picks a Processor able to take the raw JPEG buffers that ImageDataSource
            // offers; failure ends the conversion before any listener is added.
            p = Manager.createProcessor(ids);
        } catch (Exception e) {
            updateStatusText(" Cannot create a processor from the data source.");
            System.err.println(" Cannot create a processor from the data source.");
            return false;
        }
        
        // Configure the processor
        p.addControllerListener(this);
        
        // Put the Processor into configured state so we can set
        // some processing options on the processor.
        p.configure();
        // configure returns at once; this blocks on waitSync until controllerUpdate sees
        // ConfigureCompleteEvent, or until a ResourceUnavailableEvent clears stateTransitionOK.
        if (!waitForState(p,  Processor.Configured)) {
            System.err.println("Failed to configure the processor.");
            updateStatusText("Failed to configure the processor.");
            p.close();
            return false;
        }
        
        // Set the output content descriptor to AVI or Quicktime
        
        if (mFormatType == kAVIFormat) 
            p.setContentDescriptor(new FileTypeDescriptor("video.x_msvideo"));
        else if (mFormatType == kMOVFormat) {
            // Quicktime
            p.setContentDescriptor(new ContentDescriptor("video.quicktime"));
        }
        // Track controls are read after the content descriptor is set, so the supported formats
        // listed are the ones offered for the chosen file type.
        TrackControl [] tcs = p.getTrackControls();
        Format f;
        // Set by whichever branch settles a track format; it also ends the outer track loops
        // early.
        boolean formatMatchFound = false;
        
        // For AVI each supported video format is tried in turn and the Processor realized after
        // each; for MOV, or AVI when no format was realized, the first supported format that
        // matches JPEG is set without realizing.
        switch (mFormatType) {
            case kAVIFormat:
                for (int i = 0; i < tcs.length && !formatMatchFound; i++) {
                    TrackControl c = tcs[i];
                    Format[] fmt;

                    f = c.getFormat();
                    if (f instanceof VideoFormat) {
                            fmt = c.getSupportedFormats();

                            if (fmt != null && fmt.length > 0) {
                                for (int j = 0; j < fmt.length; j++) {
                                    // try each supported format until the processor realizes
                                    System.err.println("Setting the track format to: " + fmt[j]);
                                    updateStatusText("Setting the track format to: " + fmt[j]);
                     
                                    // Realizing is tried once per candidate; the first format
                                    // under which the Processor reaches Realized is kept, and the
                                    // outer loop stops through formatMatchFound.
                                    c.setFormat(fmt[j]);
                                    
                                    // We must realize the processor before it can be started.
                                    p.realize();
                                    if (waitForState(p,  Processor.Realized))
                                        {formatMatchFound = true; break;}
                                    else {
                                        System.err.println("Failed to realize the processor.");
                                        updateStatusText("Failed to realize the processor.");
                                        formatMatchFound = false;
                                        continue;
                                        
                                    }
                                }
                            }
                    }
                }
            // falls through: the JPEG search below runs only if no AVI format was realized
            case kMOVFormat: 
                for (int i = 0; i < tcs.length && !formatMatchFound; i++) {
                    
                    TrackControl c = tcs[i];
                    Format [] fmt;

                    f = c.getFormat();
                    
                    if (f instanceof VideoFormat) {
                            fmt = c.getSupportedFormats();

                            if (fmt != null && fmt.length > 0) {
                                for (int j = 0; j < fmt.length; j++) {
                                    // Each supported format is compared against a bare JPEG
                                    // VideoFormat, so any JPEG entry matches whatever its size or
                                    // rate.
                                    if (fmt[j].matches(new VideoFormat(VideoFormat.JPEG))) {

                                        System.err.println("Setting the track format to: " + fmt[j]);
                                        updateStatusText("Setting the track format to: " + fmt[j]);
                                        // The bare JPEG format is set rather than the matched
                                        // entry, leaving size and rate to the Processor.
                                        c.setFormat(new VideoFormat(VideoFormat.JPEG));
                                        formatMatchFound = true;
                                        break;// we can add more choices here for the format
                                    }
                                }
                            }
                    }
                }               
            break;
        }   
        // When no track accepted a format, realize is still called before close, and the status
        // line names the format picked in the combo.
        if (!formatMatchFound) {
            // could not find a track to convert to JPEG.
            p.realize();
            System.err.println("Could not create a flow graph from JPEG to " + CmbOutputFormat.getSelectedItem().toString()); 
            updateStatusText("Could not create a flow graph from JPEG to " + CmbOutputFormat.getSelectedItem().toString()); 
            p.close();
            return false;
        }
        
        // The AVI processor was already realized while choosing the track format;
        // the MOV processor is realized now.

        if (mFormatType == kMOVFormat) {
            p.realize();
            if (!waitForState(p, Processor.Realized)) {
                System.err.println("Failed to realize the processor.");
                updateStatusText("Failed to realize the processor."); 
                p.close();
                return false;
            }
        }
        
        // Now, we'll need to create a DataSink.
        dsink = createDataSink(p, outML);
        // createDataSink returns null both when the Processor has no output and when the sink
        // cannot be made or opened; the Processor is closed in either case.
        if (dsink == null) {
            System.err.println("Failed to create a DataSink for the given output MediaLocator: " + outML);
            updateStatusText("Failed to create a DataSink for the given output MediaLocator: " + outML);
            p.close();
            return false;
        }
        
        // The listener is added before start so the sink's end-of-stream or error event cannot
        // arrive unseen.
        dsink.addDataSinkListener(this);
        // fileDone and fileSuccess are reset before starting. Otherwise a result left over from an
        // earlier export would end waitForFileDone at once, or fail this one.
        fileDone = false;
        fileSuccess = true;
        conversionStopped = false;
        
        System.err.println("start processing...");
        updateStatusText("start processing...");
        
        // OK, we can now start the actual transcoding...
        try {
            // Once started, the Processor pulls frames through ImageSourceStream.read and the sink
            // writes its output to the locator; an IOException from either closes the Processor.
            p.start();
            dsink.start();
        } catch (IOException e) {
            System.err.println("IO error during processing");
            updateStatusText("IO error during processing");
            p.close();
            return false;
        }
        
        System.err.println("processing almost done...");
        updateStatusText("processing almost done...");
        
        // Wait for EndOfStream event. A sink error, or Stop, ends the wait with false.
        boolean fileWritten = waitForFileDone() && !conversionStopped;
        
        // Cleanup.
        try {
            // The sink is closed whatever the outcome, and an error from closing is dropped so the
            // result below still decides the return value.
            dsink.close();
        } catch (Exception e) { }
        // Removing the listener keeps later events from this Processor away from waitSync and
        // stateTransitionOK, which the next conversion reuses.
        p.removeControllerListener(this);
        
        if (!fileWritten) {
            // The processor is closed so that it reads no more frames. Stop writes its own status
            // line; otherwise the sink failed.
            p.close();
            if (!conversionStopped) {
                System.err.println("Failed to write the file: " + outML);
                updateStatusText("Failed to write the file: " + outML);
                BtnStopExport.setEnabled(false);
                BtnStartExport.setEnabled(true);
            }
            return false;
        }
        
        System.err.println("...done processing.");
        updateStatusText("...done processing.");
        
        return true;
    }
    
    /**
     * Create the DataSink.
     */
    DataSink createDataSink(Processor p, MediaLocator outML) {

        DataSource ds;

        // getDataOutput gives the Processor's output stream, which only exists once it is
        // realized; null ends the method with no sink.
        if ((ds = p.getDataOutput()) == null) {
            System.err.println("The processor does not have an output DataSource");
            return null;
        }
        
        DataSink dsink;

        try {
            System.err.println("- create DataSink for: " + outML);
            // Manager picks a sink for the locator's protocol; open must succeed here before the
            // caller may start it, and any exception makes the method return null.
            dsink = Manager.createDataSink(ds, outML);
            dsink.open();
        } catch (Exception e) {
            System.err.println("Cannot create the DataSink: " + e);
            return null;
        }
        
        return dsink;
    }
    
    /**
     * Monitor shared by waitForState and controllerUpdate; stateTransitionOK is written under it
     * and read by the waiting loop.
     */
    Object waitSync = new Object();
    /**
     * Once a ResourceUnavailableEvent sets this false, every later waitForState returns false at
     * once until a completion event sets it back to true.
     */
    boolean stateTransitionOK = true;
    
    /**
     * Block until the processor has transitioned to the given state.
     * Return false if the transition failed.
     */
    boolean waitForState(Processor p, int state) {
        // The loop checks getState again after each wake-up because notifyAll fires on any
        // completion event, not just the one for this state; an interruption ends the wait and the
        // current flag is returned.
        synchronized (waitSync) {
            try {
                while (p.getState() < state && stateTransitionOK)
                waitSync.wait();
            } catch (Exception e) {}
        }
        return stateTransitionOK;
    }
    
    /**
     * Controller Listener.
     */
    public void controllerUpdate(ControllerEvent evt) {
        // Any of the three completion events wakes every waiter, which then compares the Processor
        // state with the one it wants.
        if (evt instanceof ConfigureCompleteEvent
        || evt instanceof RealizeCompleteEvent
        || evt instanceof PrefetchCompleteEvent) {
            synchronized (waitSync) {
                stateTransitionOK = true;
                waitSync.notifyAll();
            }
        } else if (evt instanceof ResourceUnavailableEvent) {
            synchronized (waitSync) {
                stateTransitionOK = false;
                waitSync.notifyAll();
            }
        } else if (evt instanceof EndOfMediaEvent) {
            // At end of media the Processor that sent the event is stopped and closed here; the
            // DataSink's own end-of-stream event is what releases waitForFileDone.
            evt.getSourceController().stop();
            evt.getSourceController().close();
        }
    }
    
    /**
     * Monitor for fileDone and fileSuccess, shared by waitForFileDone on the worker and
     * dataSinkUpdate on the JMF or event thread.
     */
    Object waitFileSync = new Object();
    boolean fileDone = false;
    boolean fileSuccess = true;
    /**
     * Set by stopConvert on the event thread; the end of stream that closing the processor sends
     * is then no success.
     */
    volatile boolean conversionStopped = false;
    
    /**
     * Block until file writing is done. 
     */
    boolean waitForFileDone() {
        // Waits with no time limit; only dataSinkUpdate, called by the sink or by stopConvert,
        // sets fileDone.
        synchronized (waitFileSync) {
            try {
                while (!fileDone)
                waitFileSync.wait();
            } catch (Exception e) {}
        }
        // fileSuccess is false after a sink error or Stop; convertToMovie sets it back to true
        // before each conversion.
        return fileSuccess;
    }
    
    /**
     * Event handler for the file writer.
     */
    public void dataSinkUpdate(DataSinkEvent evt) {
        // An end of stream and a sink error both set fileDone. An error also clears fileSuccess.
        // stopConvert sends an error too.
        if (evt instanceof EndOfStreamEvent) {
            synchronized (waitFileSync) {
                fileDone = true;
                waitFileSync.notifyAll();
            } 
        } else if (evt instanceof DataSinkErrorEvent) {
            synchronized (waitFileSync) {
                fileDone = true;
                fileSuccess = false;
                waitFileSync.notifyAll();
            }
        } 
    }

    /**
     * Options for the hidden frame-size combo, with the original size first.
     */
    private void fillDestFrameSizeCombos () {
         String[] destFrmSizeArr = {"Original size","320x240","640x480","708x540"};
         for (int i = 0; i < destFrmSizeArr.length; i++) {
             DestFrmSizeCombo.addItem(destFrmSizeArr[i]);
         }
    }
    
    /**
     * Values 1 to 30 sit at indexes 0 to 29; the default index 4 is 5 frames per second, and
     * startExport turns the index back into a rate with index + 1.
     */
    private void fillFrameRateCombo () {
        for (int i = 1; i <= 30; i++) {
            DestFrmRateCombo.addItem(new Integer(i));
        }
        DestFrmRateCombo.setSelectedIndex(4);
    }
    private void fillYearCombos () { // this function fills the years from present 
       // to 1975
        Calendar cal = new GregorianCalendar();
        int year = cal.get(Calendar.YEAR);    
        
       // Index 0 is the current year, so every year-to-index conversion here uses currentYear -
       // year; a year after the current one or before 1975 has no entry, and setSelectedIndex
       // rejects its index.
       for (int i = year ; i >= 1975; i--) {
           SDYearCombo.addItem(new Integer(i));
           EDYearCombo.addItem(new Integer(i));
       }   
    }
    private void fillMonthCombos () {
        // Months 1 to 12 at indexes 0 to 11, matching the month - 1 used when selecting.
        for (int i = 1; i <= 12; i++) {
           SDMonthCombo.addItem(new Integer(i));
           EDMonthCombo.addItem(new Integer(i));
        }
    }
    
    private void fillDayCombos () {
       // Every month gets 31 days; an impossible day such as 31 in a 30-day month is accepted and
       // later rolled into the next month by the lenient GregorianCalendar.
       for (int i = 1; i <= 31; i++) {
           SDDayCombo.addItem(new Integer(i));
           EDDayCombo.addItem(new Integer(i));
       }
    }
    
    private void fillHourCombos () {
       // Hours, minutes and seconds start at 0, so each value equals its index, as the
       // constructors and setDateAndTimeFromSrcDir assume.
       for (int i = 0; i <= 23; i++) {
           SDHourCombo.addItem(new Integer(i));
           EDHourCombo.addItem(new Integer(i));
       }
    }
    private void fillMinuteCombos () {
        for (int i = 0; i <= 59; i++) {
           SDMinuteCombo.addItem(new Integer(i));
           EDMinuteCombo.addItem(new Integer(i));
        }
    }
    private void fillSecondsCombos () {
       for (int i = 0; i <= 59; i++) {
           SDSecondsCombo.addItem(new Integer(i));
           EDSecondsCombo.addItem(new Integer(i));
       } 
    }
    

    boolean bFirstJPGFileFound = false; 
    
    /**
     * Recursively collects the JPG files under the given folder.
     */
    public Vector readInputFilesFromDir(String folderName, Vector inputFiles) {
        
        // Recurses into every subfolder depth first in listFiles order, appending matches to the
        // Vector it was given and returning that same Vector; files are matched by a
        // case-insensitive .jpg or .jpeg ending.
        File [] dir = new File(folderName).listFiles();
        // a folder that is not there holds no files
        if (dir == null)
            return inputFiles;
        for (int i = 0; i < dir.length; i++) {
            if (dir[i].isDirectory()) {
                readInputFilesFromDir(dir[i].getAbsolutePath(), inputFiles);
            } else {
                String lower = dir[i].getAbsolutePath().toLowerCase();
                if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
                    // bFirstJPGFileFound is an instance field that nothing resets.
                    // The frame size is therefore taken from the first JPEG seen by the first call
                    // on this frame.
                    if (!bFirstJPGFileFound) {
                        ImageIcon ii = new ImageIcon(dir[i].getAbsolutePath());
                        mInputFrameHeight = ii.getIconHeight();
                        mInputFrameWidth = ii.getIconWidth();
                        System.out.println("Setting width and height to:" + 
                        mInputFrameWidth + "," + mInputFrameHeight);
                        CurrFrmSizeTxFld.setText(mInputFrameWidth + "x" + mInputFrameHeight);
                        bFirstJPGFileFound = true;
                    }
                    // add the input files
                    inputFiles.addElement(dir[i].getAbsolutePath());
                    System.err.println("read file " + dir[i].getAbsolutePath());
                    updateStatusText("read file " + dir[i].getAbsolutePath());
                }
            }
        }
        return inputFiles;
    }
    
    /**
     * Stores the format that convertToMovie and ImageSourceStream branch on.
     */
    private void setFomatType(int formatType) {
            mFormatType = formatType;
    }
    
    /**
     * Value and text are set together; the bar's default range of 0 to 100 lets the percentage
     * serve directly as the value.
     */
    private void updateProgressBar(int percentVal) {
        PrgBarExport.setValue(percentVal);
        PrgBarExport.setString(Integer.toString(percentVal) + "%");
    }
    /*
     * Set the date and time from the source cam directory. 
     * parameter bUpdateComboAlso specifies whetther to update the time and date combo
     * boxes, set it to FALSE if you only want the num rec files populated
     */
    private void setDateAndTimeFromSrcDir(boolean bUpdateComboAlso) {
        
        try {
        
             // first get the start day and times
            
            if (mSrcDir.length() == 0) {
                // A blank source writes the status line and also builds a ZMessageBox, then
                // nothing else is touched.
                updateStatusText("Source directory cannot be blank");
                showMessage("Sources directory cannot be blank");
                return;
            }
                
            // checkFolderType writes its own status line on failure, so this just returns.
            if (!checkFolderType(mSrcDir)) // if source directory is not a container
            // or video recording folder
            
                 return;
            
            // The current year turns a year folder name into a combo index.
            Calendar cal = new GregorianCalendar();
            int currentYear = cal.get(Calendar.YEAR);
            
            // A source folder that does not exist leaves the combos, frame-rate fields, label and
            // totals as they were, with no message.
            if ( new File(mSrcDir).exists()) {
                
                
                // The start time comes from descending into the first subfolder at each of six
                // levels: year, month, day, hour, minute and second. The end time comes from
                // descending into the last subfolder. Which folder is first or last is by name,
                // as getSubDir sorts them. A level with no subfolders makes getSubDir return null, and
                // parseInt then throws NumberFormatException. The catch at the bottom prints that
                // exception and leaves the remaining fields as they were.
                String subdir = getSubDir(mSrcDir, kFIRST_SUBDIR_POS);
                int yearStartFolder = Integer.parseInt (subdir);
                String currPath = mSrcDir + kSEPARATOR_CHAR + subdir;
                if (bUpdateComboAlso)
                    SDYearCombo.setSelectedIndex(currentYear - yearStartFolder);
                
                subdir = getSubDir(currPath, kFIRST_SUBDIR_POS);
                int monthStartFolder = Integer.parseInt (subdir);
                currPath = currPath + kSEPARATOR_CHAR + subdir;
                if (bUpdateComboAlso)
                    SDMonthCombo.setSelectedIndex(monthStartFolder - 1);
                subdir = getSubDir(currPath, kFIRST_SUBDIR_POS);
                int dayStartFolder = Integer.parseInt (subdir);
                currPath = currPath + kSEPARATOR_CHAR + subdir;
                if (bUpdateComboAlso)
                    SDDayCombo.setSelectedIndex(dayStartFolder - 1);
                subdir = getSubDir(currPath, kFIRST_SUBDIR_POS);
                int hourStartFolder = Integer.parseInt (subdir);
                currPath = currPath + kSEPARATOR_CHAR + subdir;
                if (bUpdateComboAlso)
                    SDHourCombo.setSelectedIndex(hourStartFolder);
                subdir = getSubDir(currPath, kFIRST_SUBDIR_POS);
                int minuteStartFolder = Integer.parseInt (subdir);
                currPath = currPath + kSEPARATOR_CHAR + subdir;
                if (bUpdateComboAlso)
                    SDMinuteCombo.setSelectedIndex(minuteStartFolder);
                subdir = getSubDir(currPath, kFIRST_SUBDIR_POS);
                int secondsStartFolder = Integer.parseInt (subdir);
                currPath = currPath + kSEPARATOR_CHAR + subdir;
                String startSecondsPath = currPath;
                if (bUpdateComboAlso)
                    SDSecondsCombo.setSelectedIndex(secondsStartFolder);  
                int startFPS = 0, endFPS = 0;
                
                // the number of entries in the first and last seconds folders gives 
                // a quick estimate of the recorded frames per second for the beginning
                // and the end of the recording
                if ((new File(startSecondsPath)).exists())
                    startFPS = (new File(startSecondsPath)).list().length;
                
                // Month folders count from 1 while GregorianCalendar months count from 0, hence
                // the - 1.
                startCal = new GregorianCalendar(yearStartFolder, monthStartFolder - 1, 
                        dayStartFolder, hourStartFolder, minuteStartFolder, secondsStartFolder);
                System.out.println("start day = " + startCal.toString());
                
                // then get the end day and times
                subdir = getSubDir(mSrcDir, kLAST_SUBDIR_POS);
                int yearEndFolder = Integer.parseInt (subdir);
                currPath = mSrcDir + kSEPARATOR_CHAR + subdir;
                
                if (bUpdateComboAlso)
                    EDYearCombo.setSelectedIndex(currentYear - yearEndFolder);
                subdir = getSubDir(currPath, kLAST_SUBDIR_POS);
                int monthEndFolder = Integer.parseInt (subdir);
                currPath = currPath + kSEPARATOR_CHAR + subdir;
                if (bUpdateComboAlso)
                    EDMonthCombo.setSelectedIndex(monthEndFolder - 1);
                subdir = getSubDir(currPath, kLAST_SUBDIR_POS);
                int dayEndFolder = Integer.parseInt (subdir);
                currPath = currPath + kSEPARATOR_CHAR + subdir;
                if (bUpdateComboAlso)
                    EDDayCombo.setSelectedIndex(dayEndFolder - 1);
                subdir = getSubDir(currPath, kLAST_SUBDIR_POS);
                int hourEndFolder = Integer.parseInt (subdir);
                currPath = currPath + kSEPARATOR_CHAR + subdir;
                if (bUpdateComboAlso)
                    EDHourCombo.setSelectedIndex(hourEndFolder);
                subdir = getSubDir(currPath, kLAST_SUBDIR_POS);
                int minuteEndFolder = Integer.parseInt (subdir);
                currPath = currPath + kSEPARATOR_CHAR + subdir;
                if (bUpdateComboAlso)
                    EDMinuteCombo.setSelectedIndex(minuteEndFolder);
                subdir = getSubDir(currPath, kLAST_SUBDIR_POS);
                int secondsEndFolder = Integer.parseInt (subdir);
                currPath = currPath + kSEPARATOR_CHAR + subdir;
                String endSecondsPath = currPath;
                if (bUpdateComboAlso)
                    EDSecondsCombo.setSelectedIndex(secondsEndFolder);  
                // Only the endFPS assignment depends on the end folder existing; the average,
                // endCal, the label and mTotalSeconds below run either way.
                if ((new File(endSecondsPath)).exists())
                    endFPS = (new File(endSecondsPath)).list().length;
                    // then find the average frame rate selected
                    mAvgFrameRate = (startFPS + endFPS) / 2;
                    
                    // Empty first and last folders would give a rate of 0; raising it to 1 keeps
                    // the combo index below from being -1.
                    if (mAvgFrameRate == 0)
                        mAvgFrameRate = 1;
                    
                    CurrAvgFrmRateTxFld.setText(Integer.toString(mAvgFrameRate));
                    // The frame-rate combo holds 1 to 30, so a rate of n sits at index n - 1, and a
                    // rate above 30 selects 30. The averaged counts 6 and 3 give (6 + 3) / 2 = 4 by
                    // integer division, which selects index 3.
                    DestFrmRateCombo.setSelectedIndex(Math.min(mAvgFrameRate, 30) - 1);
                    
                    endCal = new GregorianCalendar(yearEndFolder, monthEndFolder - 1, 
                        dayEndFolder, hourEndFolder, minuteEndFolder, secondsEndFolder);
                    System.out.println("end day = " + endCal.toString());
                    
                    Date startDate = startCal.getTime();
                    Date endDate = endCal.getTime();
                    
                    // Formats both ends as hour:minute:second, month-day-year for the video
                    // details label.
                    DateFormat format1 = new  SimpleDateFormat("HH:mm:ss, MM-dd-yyyy");
                    // this is the recorded time and date information that is displayed when
                    // the JAR file is opened
                    LblVideoDetails.setText("Recorded video available from ["+
                    format1.format(startDate) + "]" + " - " + "to [" +
                    format1.format(endDate)+ "]");
                    
                    // Truncates to whole seconds; an end before the start gives a negative total,
                    // which getCurrentSecFolder treats like zero.
                    mTotalSeconds = (int)((endCal.getTimeInMillis() - startCal.getTimeInMillis()) / 1000);
                    System.out.println ("TOTAL REC SEC ======> " + mTotalSeconds);
            } 
        } catch (Exception ex) {
            ex.printStackTrace();
        }  
    }
    
    private boolean checkValidStartEndDateTime() {
        
        // The combos hold Integer items, which these casts rely on; locals here share names with
        // the walk fields and hide them, so those fields are not changed.
        int yearCurrFolder = ((Integer)SDYearCombo.getSelectedItem()).intValue();
        int monthCurrFolder = ((Integer)SDMonthCombo.getSelectedItem()).intValue();
        int dayCurrFolder =((Integer)SDDayCombo.getSelectedItem ()).intValue();
        
        int hourCurrFolder =((Integer) SDHourCombo.getSelectedItem ()).intValue();
        int minuteCurrFolder = ((Integer) SDMinuteCombo.getSelectedItem()).intValue();
        int secondsCurrFolder = ((Integer) SDSecondsCombo.getSelectedItem()).intValue();
        
        int yearEndFolder = ((Integer) EDYearCombo.getSelectedItem()).intValue();
        int monthEndFolder = ((Integer) EDMonthCombo.getSelectedItem()).intValue();
        int dayEndFolder = ((Integer) EDDayCombo.getSelectedItem ()).intValue();
        
        int hourEndFolder = ((Integer) EDHourCombo.getSelectedItem ()).intValue();
        int minuteEndFolder = ((Integer) EDMinuteCombo.getSelectedItem ()).intValue();
        int secondsEndFolder = ((Integer) EDSecondsCombo.getSelectedItem()).intValue();
        
        GregorianCalendar startCal = new GregorianCalendar(yearCurrFolder, monthCurrFolder - 1, 
        dayCurrFolder, hourCurrFolder, minuteCurrFolder, secondsCurrFolder);
        GregorianCalendar endCal = new GregorianCalendar(yearEndFolder, monthEndFolder - 1, 
        dayEndFolder, hourEndFolder, minuteEndFolder, secondsEndFolder);
        
        // Equal start and end count as valid, and the walk then exports just that one seconds
        // folder.
        if (endCal.before(startCal))
            return false;
        else  
            return true;
    }
    // This function formats the folder path string
    private String formatFolderPath(String folderStr) {
        String dirName  = folderStr;
        // "C:\out" becomes "C:\out\", and a path already ending in the separator is returned
        // unchanged. The separator is the backslash on Windows and "/" elsewhere.
        if (!dirName.endsWith(kSEPARATOR_CHAR))
            dirName  = dirName.concat(kSEPARATOR_CHAR);
        return dirName;
    }
    
    
    /**
     * Returns the name of the first or last subfolder by name, or null when there are none.
     */
    private String getSubDir(String pathStr, int position) {
        
        // Returns a folder name only, which the caller appends to its path and parses as a number.
        File dir = new File(pathStr);
        
        /* directory filter to filter only dir's from a list of files in recording directory */
        FileFilter dirFilter = new FileFilter() {
            // Keeps only subfolders, so frame files in the same folder never count as a level.
            public boolean accept(File dir) {
                return dir.isDirectory();
            }
        };
        
        // For a path that is not a readable folder listFiles gives null and Arrays.sort then
        // throws NullPointerException, which setDateAndTimeFromSrcDir's catch prints.
        File [] folderArr = dir.listFiles(dirFilter);
        // listFiles promises no order, so the folders are sorted by name
        Arrays.sort(folderArr);
        
        // Sorting compares path strings, so 9 would sort after 10; folder names padded to two
        // digits, as getCurrentSecFolder builds them, keep numeric order.
        if (folderArr.length > 0) {
            if (position == kFIRST_SUBDIR_POS)
                return folderArr[0].getName();
            else
                return folderArr[folderArr.length - 1].getName();
        } 
        return null;
    }
    
    
    boolean bfirstTime = true;
    /**
     * Walk state; endReached, set by getNextSecondsDir once the cursor equals the end, is what
     * read checks before sending end of media.
     */
    boolean  endReached, monthEndReached, dayEndReached, hourEndReached, minuteEndReached, secondsEndReached, yearEndReached;
    
    // declare these globally
    int yearEndFolder, monthEndFolder, dayEndFolder, hourEndFolder,
    minuteEndFolder, secondsEndFolder, yearCurrFolder, monthCurrFolder,
    dayCurrFolder, hourCurrFolder, minuteCurrFolder, secondsCurrFolder; 
    
    /**
     * Loads the walk cursor, the fields ending in CurrFolder, from the start combos and the bound,
     * the fields ending in EndFolder, from the end combos, and clears every end flag. The worker
     * calls it before the stream is built, and finished calls it again afterward.
     * checkValidStartEndDateTime and setDateAndTimeFromSrcDir declare locals with these names,
     * which hide the fields and leave them untouched.
     */
    private void initVars() {
        secondsCurrFolder = minuteCurrFolder = hourCurrFolder =
        dayCurrFolder = monthCurrFolder = yearCurrFolder = 0;
        secondsEndFolder = minuteEndFolder = hourEndFolder = dayEndFolder =
        monthEndFolder = yearEndFolder = 0;
        
        yearEndReached = secondsEndReached = minuteEndReached = hourEndReached = 
        dayEndReached = monthEndReached = endReached = false;
        
        yearCurrFolder =((Integer) SDYearCombo.getSelectedItem()).intValue();
        monthCurrFolder = ((Integer)SDMonthCombo.getSelectedItem()).intValue();
        
        dayCurrFolder = ((Integer)SDDayCombo.getSelectedItem()).intValue();
        hourCurrFolder = ((Integer) SDHourCombo.getSelectedItem()).intValue ();
        
        minuteCurrFolder =((Integer) SDMinuteCombo.getSelectedItem()).intValue();
        secondsCurrFolder = ((Integer) SDSecondsCombo.getSelectedItem()).intValue();
        
        yearEndFolder =((Integer) EDYearCombo.getSelectedItem()).intValue();
        monthEndFolder =((Integer) EDMonthCombo.getSelectedItem()).intValue ();
        
        dayEndFolder =((Integer) EDDayCombo.getSelectedItem ()).intValue();
        hourEndFolder = ((Integer)EDHourCombo.getSelectedItem()).intValue();
        
        minuteEndFolder =((Integer) EDMinuteCombo.getSelectedItem()).intValue();
        secondsEndFolder =((Integer) EDSecondsCombo.getSelectedItem()).intValue();       
    }
    
    /**
     * Pads 0 to 9 with a leading zero: 5 gives 05, 12 stays 12 and a four-digit year is unchanged.
     */
    private String prependZeroToInteger(int val) {
        if (val <= 9)
            return "0" + Integer.toString(val);
        else
            return Integer.toString(val);
    }
    /**
     * Finds the first JPEG under the source folder and takes the input frame size from it.
     */
    public boolean findFirstJPEGSetFrameSize() {
        
        // Descends one folder per pass: the entries of each folder are scanned in listFiles order,
        // and the first subfolder met is entered at once, even if a JPEG comes later in the same
        // listing. The search never goes back up, so it ends at the first leaf folder reached
        // whether or not another branch holds JPEGs.
        String currDir = mSrcDir;
        
        boolean leafNodeReached = false;
        // Cleared first so a result from an earlier source folder cannot survive a failed search.
        mJPEGFound = false;
            // also set the frame height and width
        while(!mJPEGFound && !leafNodeReached) {
        
            File [] dir = new File(currDir).listFiles();
            
            // A missing or empty folder ends the search with mJPEGFound false.
            if (dir == null || dir.length == 0) {
              leafNodeReached = true;
              break;
            }
            
            int i = 0;
            while (i < dir.length) {
                if (dir[i].isDirectory()) {
                        currDir = dir[i].getAbsolutePath();
                        break;
                } else {
                    String lower = dir[i].getAbsolutePath().toLowerCase();
                    
                    if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
                        
                        // ImageIcon loads the image so its width and height can be read for the
                        // frame size.
                        ImageIcon ii = new ImageIcon(dir[i].getAbsolutePath());
                        mInputFrameHeight = ii.getIconHeight();
                        mInputFrameWidth = ii.getIconWidth();
                        System.out.println("Setting width and height to:" + 
                            mInputFrameWidth + "," + mInputFrameHeight);
                        CurrFrmSizeTxFld.setText(mInputFrameWidth + "x" + mInputFrameHeight);
                        
                        mJPEGFound = true;
                        break;
             
                    } else
                        i++;
            }
            
            }
            // no sub folder and no JPEG in this folder, stop searching
            if (i == dir.length)
                leafNodeReached = true;
        }
        return mJPEGFound;
    }

    /**
     * Accepts only endings written wholly in upper or lower case: a.avi and a.AVI pass, a.Avi does
     * not. It checks the name, not the format combo, so a .mov name with AVI selected still
     * passes.
     */
    private boolean checkFileFormatValid() {
        
        if (!(mDestFileName.endsWith(".MOV") || mDestFileName.endsWith(".AVI") || 
            mDestFileName.endsWith(".mov") || mDestFileName.endsWith(".avi")))
            return false;
        return true;
    }
    /**
     * Starts export process 
     * bSetTimeAndDate is the flag to update the time and date combo boxes, 
     * if this method is used to call it from VZController
     */
    public void startExport(boolean bSetTimeAndDateCombo) {
        
        // Checks run in order: source folder, destination folder, file name and its ending, folder
        // type, then start not after end; the first failure writes the status line and returns
        // before any worker is made.
        try {
            // clear the status bar
            LinkLbl.setText("");
            updateStatusText("");
            // update the source folder
            mSrcDir = SrcFolderTxtFld.getText();
                if (mSrcDir.length() == 0) {
                    updateStatusText("Source folder cannot be blank");
                    BtnStartExport.setEnabled(true);
                    return;
                }         
            // update the destination folder
                mDestFileDir = DestFldrTxtFld.getText();
                if (mDestFileDir.length() == 0) {
                    updateStatusText("Destination folder cannot be blank");
                    return;
                }
            // update the destination filename   
                mDestFileName = DestFilenameTxtFld.getText();
                if (mDestFileName.length() == 0) {
                    updateStatusText("Destination file name cannot be blank");
                    BtnStartExport.setEnabled(true);
                    return;
                } else {
            // check for valid format
                    if (!checkFileFormatValid()) {
                        updateStatusText("Destination file name format incorrect");
                        BtnStartExport.setEnabled(true);
                        return;
                    }
                }
            
            // check if cam directory is either videorecorded folder or container folder
                if (!checkFolderType(mSrcDir)) {
                    BtnStartExport.setEnabled(true);
                    return;
                }
            //check for proper date and time combos
                if (!checkValidStartEndDateTime()) {
                    updateStatusText(" End date/time cannot be before start date/time ");
                    showMessage(" End date/time cannot be before start date/time ");
                    return;
                }
            
                mTotalSeconds = 0;
                updateProgressBar(0);
                // Rescans the folder tree for startCal, endCal, the rate estimate and
                // mTotalSeconds; with false the user's combo choices, which bound the walk, are
                // kept.
                setDateAndTimeFromSrcDir(bSetTimeAndDateCombo);
                
                mInputFiles = new Vector();
                
                // A default size for the worker's search to replace when it finds a JPEG; the
                // worker stops before conversion if none is found.
                mInputFrameHeight = 240;
                mInputFrameWidth = 320;
            
                updateStatusText("Reading source files..");

                PrgBarExport.setVisible(true);
                PrgBarExport.setString("");
                // construct holds the long-running part, from the frame-size search through the
                // blocking conversion; finished runs after it returns.
                SwingWorker wrkr = new SwingWorker () {
                    public Object construct() {
                        try {
                            // formatFolderPath adds a trailing separator when needed, so folder
                            // C:\out and name a.avi give C:\out\a.avi.
                            String destFileName = formatFolderPath(mDestFileDir) + mDestFileName;
                            // Loads the walk bounds from the combos before ImageSourceStream is
                            // built, since the stream reads these fields.
                            initVars();
                            
                            boolean jpgFileFound = findFirstJPEGSetFrameSize(); //pick up the frame size
                            if (!jpgFileFound) {
                                updateStatusText("No video found in the source directory");
                                return false;
                            }
                            updateStatusText("Done reading source files..");
                           
                            
                            // Index 4 gives 5 frames per second; getSelectedIndex returns -1 when
                            // nothing is selected, and the check below raises the resulting 0 to
                            // 1.
                            int frameRate = DestFrmRateCombo.getSelectedIndex() + 1;
                            if (frameRate < 1)
                                frameRate = 1; // to prevent possible division by zero errors
                            
                            MediaLocator oml;
                            
                            if ((oml = createMediaLocator(destFileName)) == null) {
                                BtnStartExport.setEnabled(true);
                                System.err.println("Cannot build media locator from: " + destFileName);
                                updateStatusText("Cannot build media locator from: " + destFileName);
                                PrgBarExport.setIndeterminate(false);
                                return false;
                            }
                           
                            updateStatusText("Converting files..");
                            // enable the stop button
                            BtnStopExport.setEnabled(true);
                            // convertToMovie blocks this thread until the sink reports the end of
                            // the file, an error, or Stop; on false it has already written its own
                            // status line.
                            if (convertToMovie(mInputFrameWidth, mInputFrameHeight, frameRate, 
                                mInputFiles, oml)) {
                                BtnStartExport.setEnabled(true);
                                BtnStopExport.setEnabled(false);
                                updateStatusText("Export completed");
                                updateProgressBar(100);
                                
                                // The link shows the full output path as underlined blue HTML, and
                                // LinkLblMouseClicked opens its folder.
                                String htmlText = "<html><p><font color=\"#2233cc\"><u>" + 
                                    destFileName +
                               "</u></font></p></html>";
                                LinkLbl.setText(htmlText);
                                LinkLbl.setToolTipText(destFileName);
                                
                            }
                            // Reached after both outcomes of convertToMovie, and true is returned
                            // either way.
                            PrgBarExport.setIndeterminate(false);
                            return true;
                        } catch (Exception e) {
                            // Any exception on the worker re-enables Start and is printed; the
                            // status line keeps whatever the last step wrote.
                            BtnStartExport.setEnabled(true);
                            
                            System.err.println("Error occured " + e.toString());
                            return false;
                        }
                    }
                    // runs on the event thread once construct has returned
                    public void finished() {
                        // clear all variables after method is done
                        System.err.println("finished");
                        // Reloads the walk fields from the combos so a later export starts from
                        // the current selections.
                        initVars();
                    }
                    
                };
                wrkr.start();
            } catch (Exception ex) {
                // Failures while setting up, before the worker starts, re-enable Start and build a
                // ZMessageBox with the exception text.
                BtnStartExport.setEnabled(true);
                
                mZMsgBox = new ZMessageBox(this,ex.toString(), ex.getMessage() );            
            }
	}
    
    /*
     * Opens the folder of the given file in Explorer.
     */ 
    private void launchLink (String linkStr) {
        // Starts the explorer program on the parent folder of the given file; an IOException, such
        // as that program not being found, becomes a ZMessageBox.
        try { 
            ProcessBuilder explorer = new ProcessBuilder("explorer", (new File(linkStr)).getParent());
            explorer.start();
        } catch (IOException ex) { 
            mZMsgBox  = new ZMessageBox(this, "Error opening file ", "Could not open file " + linkStr + ". Try browsing to its folder and opening it.");
        }
    }
    
    /**
     * A colon after the first character, as in C:\out\a.avi, gives file:C:\out\a.avi; a path
     * starting with the separator, such as /out/a.avi, gives file:/out/a.avi; any other path is
     * taken relative to the working folder.
     */
    static MediaLocator createMediaLocator(String url){
        
        MediaLocator ml;
    
        if (url.indexOf(":") > 0 && (ml = new MediaLocator("file:" + url)) != null)
            return ml;
    
        if (url.startsWith(File.separator)) {
            if ((ml = new MediaLocator("file:" + url)) != null)
                return ml;
        } else {
            String file = "file:" + System.getProperty("user.dir") + File.separator + url;
            if ((ml = new MediaLocator(file)) != null)
                return ml;
        }
    
        return null;
    
   }
    
    /**
    * A DataSource to read from a list of JPEG image files and
    * turn that into a stream of JMF buffers.
    * The DataSource is not seekable or positionable.
    */
    class ImageDataSource extends PullBufferDataSource {
        
        /**
         * Always exactly one stream, created by the constructor; getStreams hands this array to
         * the Processor.
         */
        ImageSourceStream streams[] = new ImageSourceStream[1];
        
        ImageDataSource(int width, int height, int frameRate, Vector images, int formatType) {
            streams[0] = new ImageSourceStream(width, height, frameRate, images, formatType);
        }

        /**
         * No locator is kept, since frames come from folders named by the frame's fields rather
         * than from a URL.
         */
        public void setLocator(MediaLocator source) {
        }
        
        public MediaLocator getLocator() {
            return null;
        }
        
        /**
        * Content type is of RAW since we are sending buffers of video
        * frames without a container format.
        */
        public String getContentType() {
            // RAW tells the Processor the buffers carry bare frames with no container around them.
            return ContentDescriptor.RAW;
        }
        
        /**
         * Connecting, starting and stopping need no work, because each file is opened and closed
         * inside read.
         */
        public void connect() {
        }
        
        public void disconnect() {
        }
        
        public void start() {
        }
        
        public void stop() {
        }
        
        /**
        * Return the ImageSourceStreams.
        */
        public PullBufferStream[] getStreams() {
            return streams;
        }
        
        /**
        * We could have derived the duration from the number of
        * frames and frame rate.  But for the purpose of this program,
        * it's not necessary.
        */
        public Time getDuration() {
            return DURATION_UNKNOWN;
        }
        
        /**
         * The source offers no controls, so both control methods return nothing.
         */
        public Object[] getControls() {
            return new Object[0];
        }
        
        public Object getControl(String type) {
            return null;
        }
        
    }
    
    /**
    * The source stream to go along with ImageDataSource.
    */
    class ImageSourceStream implements PullBufferStream {
        
        /**
         * Inside the stream this field hides the frame's mFormatType; the constructor stores the
         * format in mDestFormatType instead, and nothing in the stream assigns this one.
         */
        int mFormatType;
        Vector images;
        int width, height;
        VideoFormat format;
        /**
         * Counts AVI frames only; it sets both the sequence number and the time stamp of each
         * buffer.
         */
        long seqNo = 0;
        /**
         * Position in the images Vector, advanced only by read_old.
         */
        int nextImage = 0;	// index of the next image to be read.
        /**
         * Set when the end-of-media buffer is sent, and reported by endOfStream.
         */
        boolean ended = false;
        float frameRate; // frame rate in seconds
        
        int mDestFormatType; // type of format JMF should output, it may be AVI, MPEG or QuickTime
        /**
         * Walk position inside the current seconds folder: its path, the sorted names in it and
         * the index of the next name.
         */
        String nextFrameFileName;
        String secondsDir;
        int nextFileIndex;
        /**
         * True until the first call of getNextFrameName, which then lists the start folder rather
         * than advancing past it.
         */
        boolean bIsFirstFrame;
        String [] fileNames;
        
        /**
         * AVI streams announce MJPG frames and every other format announces JPEG frames, both with
         * the given size and frame rate and byte-array data.
         */
        public ImageSourceStream( int width, int height, int frmRt, Vector images, int formatType) {
            
            mDestFormatType = formatType;
            
            this.width = width;
            this.height = height;
            this.images = images;
            seqNo = 0;
            
            frameRate = frmRt;
            
            nextFileIndex = 0;
            bIsFirstFrame = true;
            secondsDir = null;
            nextFrameFileName = null;
            
            // Create the video format for AVI
            if (mDestFormatType == kAVIFormat) // AVI Format
                format = new VideoFormat(VideoFormat.MJPG, new Dimension(width, height), Format.NOT_SPECIFIED, Format.byteArray, frameRate);
            else    //In case of MPEG and MOV we use JPEG.
                format = new VideoFormat(VideoFormat.JPEG, new Dimension(width, height), Format.NOT_SPECIFIED, Format.byteArray, frameRate);
        }
        
        /**
        * Since we're not using a buffering stream (like BufferedInputStream here,
        * speed is not a concern here.  We can say that we can alwasys do a
        * non-blocking read().
        */
        
        public boolean willReadBlock() {
            // read opens and decodes files itself, so the stream always reports that a read will
            // not block.
            return false;
        }
        
        /**
         * Number of names in the current seconds folder; starting at 0 forces the first folder to
         * be listed.
         */
        int fileCount = 0;
        GregorianCalendar currCal;
        /**
         * Returns the next file path in time order: names inside one seconds folder in sorted
         * order, then the next folder from getNextSecondsDir. The first call starts at the folder
         * named by the start combos; null means the walk has passed the end folder. Names of every
         * kind are returned, not only JPEGs.
         */
        private String getNextFrameName() {
            if (bIsFirstFrame) {
                    secondsDir = getCurrentSecFolder();
            } 
            
            if (secondsDir == null)
                return null;
            // A new folder is needed at the very start or once every name in the current folder
            // has been handed out.
            if (fileCount == 0 || nextFileIndex == fileCount) { // if the last file has been read in this folder..
                                                   // or we have just entered this code
                // The start folder is listed first. A seconds folder that is missing or empty is
                // passed over.
                do {
                    // go to the next Second Dir for an appropriate Minute, Hour, Day, Month and Year
                    if (bIsFirstFrame)
                        bIsFirstFrame = false;
                    else
                        secondsDir = getNextSecondsDir(mSrcDir);
                    if (secondsDir == null) // if the next seconds dir has gone past the end
                    
                         return null;
                    
                    nextFileIndex = 0; //next frame  will be the first one in the seconds dir
                    fileCount = 0;
                    // A missing folder leaves fileCount at 0, so the loop moves on to the next
                    // second.
                    if ((new File(secondsDir)).exists()) {
                      fileNames = (new File(secondsDir)).list();
                      // Names are sorted as strings, so within one second frame 10.jpg comes
                      // before 9.jpg unless the names are zero-padded.
                      Arrays.sort(fileNames);
                      fileCount = fileNames.length;
                    }
                } while (fileCount == 0);
            }
            
            nextFrameFileName = secondsDir + kSEPARATOR_CHAR + 
            fileNames[nextFileIndex];
            
            nextFileIndex++;
                
            System.err.println("Next frame --> " + nextFrameFileName);
            
            return nextFrameFileName;
        }
        
        /**
         * Advances the cursor by one second, carrying into minute, hour, day, month and year, and
         * returns that folder's path; if the cursor already equals the end it sets endReached and
         * returns null. When a carry makes the higher fields equal the end's, the folder is
         * returned at once. From 10:59:59 with an end of 11:00:05 on the same day, 11:00:00 is
         * returned, and the next call goes on to 11:00:01.
         */
        private String getNextSecondsDir(String srcCamDir) {
            
            if (!endReached) {
                
            if ( (secondsCurrFolder == secondsEndFolder) && 
                 (minuteCurrFolder == minuteEndFolder) &&
                 (hourCurrFolder == hourEndFolder) &&
                 (dayCurrFolder == dayEndFolder) &&
                 (monthCurrFolder == monthEndFolder) &&
                 (yearCurrFolder == yearEndFolder)        
                 ) {
                     endReached = true;
                     System.err.println("seconds end reached");
                     return null;
            }
            secondsCurrFolder++;
            // Seconds past 59 wrap to 0 and carry one minute; minutes and hours carry the same way
            // below.
            if (secondsCurrFolder == 60) {
                secondsCurrFolder = 0;
                minuteCurrFolder ++;
                
                if ( (minuteCurrFolder == minuteEndFolder) && 
                     (hourCurrFolder == hourEndFolder) &&
                     (dayCurrFolder == dayEndFolder) &&
                     (monthCurrFolder == monthEndFolder) &&
                     (yearCurrFolder == yearEndFolder)) {
                         // check if minute end reached
                        minuteEndReached = true;
                        System.err.println("minute end reached");
                        return getCurrentSecFolder();
            }
                // The minute check above runs before this wrap, so a minute of 60 is compared with
                // the end minute before it becomes 0.
                if (minuteCurrFolder == 60) {
                    minuteCurrFolder = 0;
                    hourCurrFolder ++;
                                        
                    if ( (hourCurrFolder == hourEndFolder) && 
                         (dayCurrFolder == dayEndFolder) &&
                         (monthCurrFolder == monthEndFolder) &&
                         (yearCurrFolder == yearEndFolder)) {
                             // check if hour end reached
                        hourEndReached = true;
                        System.err.println("hour end reached");
                        return getCurrentSecFolder();
                    }
                    if (hourCurrFolder == 24) {
                        hourCurrFolder = 0;
                        dayCurrFolder ++;
                        
                        if ( (dayCurrFolder == dayEndFolder) && 
                             (monthCurrFolder == monthEndFolder) &&
                             (yearCurrFolder == yearEndFolder)) {
                                 // check if day end reached
                            dayEndReached = true;
                            System.err.println("day end reached");
                            return getCurrentSecFolder();
                        }
                        // the day after the last day of the month wraps to the first
                        if (dayCurrFolder > new GregorianCalendar(yearCurrFolder, monthCurrFolder - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH)) {
                            dayCurrFolder = 1;
                            monthCurrFolder++;
                            if ( (monthCurrFolder == monthEndFolder) &&
                            (yearCurrFolder == yearEndFolder)) {
                                // check if month end reached
                                monthEndReached = true;
                                System.err.println("month end reached");
                                return getCurrentSecFolder();
                            }
                            // Month 13 wraps to January of the next year.
                            if (monthCurrFolder == 13) {
                                monthCurrFolder = 1;
                                yearCurrFolder ++;
                                // year end reached
                                if (yearCurrFolder == yearEndFolder) {
                                    yearEndReached = true;
                                    System.err.println("year end reached");
                                    return getCurrentSecFolder();
                                }
                            }
                        }                          
                    }                                      
                }    
            }
            }            
            // endReached is true here only if it was already set when this call began; null is
            // then returned again.
            if (!endReached) {
                String nextSecFldr = getCurrentSecFolder();
                System.err.println("sec folder->" + nextSecFldr);
                return nextSecFldr;
            }
            else 
                return null;
        }
        
        private String getCurrentSecFolder() {
            
            // The path is mSrcDir\year\month\day\hour\minute\second, with every part below 10
            // padded to two digits. Month 3, day 7 at 9:05:00 gives mSrcDir\<year>\03\07\09\05\00
            // on Windows, joined with File.separator elsewhere. Recorded folders must use the same
            // padding, or the walk will not find them.
            String secondsFolder = mSrcDir + kSEPARATOR_CHAR +
                    prependZeroToInteger(yearCurrFolder) + kSEPARATOR_CHAR +
                    prependZeroToInteger(monthCurrFolder) + kSEPARATOR_CHAR + 
                    prependZeroToInteger(dayCurrFolder) + kSEPARATOR_CHAR +
                    prependZeroToInteger(hourCurrFolder) + kSEPARATOR_CHAR +
                    prependZeroToInteger(minuteCurrFolder) + kSEPARATOR_CHAR +
                    prependZeroToInteger(secondsCurrFolder);
            
            System.err.println ("seconds Folder = " + secondsFolder);
            // also update the progress bar here
            currCal = new GregorianCalendar(yearCurrFolder, monthCurrFolder - 1, 
                        dayCurrFolder, hourCurrFolder, minuteCurrFolder, secondsCurrFolder);
            
            // Progress is the number of seconds from startCal to the folder now being visited,
            // divided by mTotalSeconds. With a start of 10:00:00, an end of 10:10:00 (600 s) and a
            // current folder of 10:02:30, that is 150 / 600 = 25 %. startCal and mTotalSeconds are
            // the fields set by setDateAndTimeFromSrcDir from the folder tree, not the combo
            // values the walk starts from. startExport clears mTotalSeconds before the scan, so it
            // stays 0 when the scan failed on a folder that is not a number, and startCal may then
            // be unset; the bar is moved only after a complete scan.
            if (mTotalSeconds > 0) {
                int currNumSeconds = (int) ((currCal.getTimeInMillis() - startCal.getTimeInMillis())/ 1000);
                float percentComplete = ((float)currNumSeconds / mTotalSeconds) * 100;
                ZExportJFrame.this.updateProgressBar ((int) Math.floor(percentComplete));
            }
            return secondsFolder;
        }
        
        /**
         * Same padding as the frame's method of this name, which this one hides inside the stream.
         */
        private String prependZeroToInteger(int val) {
            if (val <= 9)
                return "0" + Integer.toString(val);
            else
                return Integer.toString(val);
        }
        
        
        /**
         * The method JMF calls to pull each frame. It takes the next name from the folder walk,
         * skips one .db name, and tries once more on null while the end is not reached. At the end
         * it sends an empty end-of-media buffer; otherwise it decodes the JPEG, scales it to fit
         * width by height, encodes it again and fills buf.
         */
        public void read(Buffer buf) throws IOException {
            
            // Check if we've finished all the frames.
            final String dbFileExt = ".db";
            
            String imageFile = getNextFrameName();
            
            // check if thumbs db file was found
            if (imageFile != null)
            if (imageFile.endsWith(dbFileExt)) {
                // Only one .db name is skipped per call; the name after it is used as it is.
                imageFile = getNextFrameName();
            }
            if (imageFile == null && !endReached) {
                        // A null while endReached is still false gets one more try before the end
                        // check below.
                        imageFile = getNextFrameName();
            }
            if (imageFile == null && endReached) {
                    
                ZExportJFrame.this.updateStatusText("Done reading all images..processing");
                System.err.println("Done reading all images.");
                
                // An empty buffer flagged end of media tells the Processor that no frames remain;
                // ended makes endOfStream report true.
                buf.setEOM(true);
                buf.setOffset(0);
                buf.setLength(0);
                ended = true;
                
                return;
            }
            if(imageFile != null)
                if (imageFile.endsWith(".jpg") || imageFile.endsWith(".jpeg")) {
                    // The short name is cut after the last backslash; a path with no backslash
                    // gives lastIndexOf -1, and the whole path is kept.
                    String fName = imageFile.substring(imageFile.lastIndexOf('\\') + 1,
                    imageFile.length());
                    ZExportJFrame.this.updateStatusText("Reading image file: " + fName.toUpperCase());
                    System.err.println("Reading image file in read: " + imageFile);
                }
        // Decode the next JPEG image.
            FileInputStream fis = new FileInputStream(imageFile);
        
            // The com.sun JPEG codec decodes the file into a BufferedImage that can be scaled.
            JPEGImageDecoder jpegDecoder = JPEGCodec.createJPEGDecoder(fis);
        
            BufferedImage bim;
            // The input stream is closed in finally, so a decode failure does not leave the file
            // open.
            try {
                bim = jpegDecoder.decodeAsBufferedImage();
            } finally {
                fis.close();
            }

            // Each scale is the target size over the image size: a 640x480 frame into 320x240
            // gives 0.5 for both axes.
            double scaleX = width / (double)bim.getWidth();
            double scaleY = height / (double)bim.getHeight();
            double scale = Math.min(scaleX, scaleY);
            
                
                BufferedImage scaledImage = null;
                // A frame already at the target size is passed on without a transform.
                if (scaleX == 1.0 && scaleY == 1.0)
                    scaledImage = bim;
                else {    
                    // Both axes are scaled by the smaller factor, so the aspect ratio is kept: a
                    // 400x240 source into 320x240 uses min(0.8, 1.0) = 0.8 and comes out 320x192.
                    AffineTransformOp op = new AffineTransformOp(AffineTransform.getScaleInstance(scale, scale), null);
                    scaledImage = op.filter(bim, null);
                }
                
                
                // The scaled image is encoded again as JPEG into memory, and those bytes become
                // the buffer data.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                JPEGImageEncoder jpegEncoder = JPEGCodec.createJPEGEncoder(baos);
                jpegEncoder.encode(scaledImage);
                
                
                byte[] data = baos.toByteArray();
                
                if(mDestFormatType == kAVIFormat) {
                    // Time stamps are in nanoseconds: at 5 frames per second the frames are 200 ms
                    // apart, so frame 3 is stamped 3 × 200 × 1,000,000 = 600,000,000. Only AVI
                    // frames get a time stamp and sequence number.
                    long time = (long)(seqNo * (1000.0f/frameRate) * 1000000.0f);
                    System.err.println("Time stamp added - " + String.valueOf(time));
                    buf.setTimeStamp(time);
                    buf.setSequenceNumber(seqNo++);
                }
                buf.setData(data);
                System.err.println("read " + data.length + " bytes.");
                buf.setOffset(0);
                buf.setLength(data.length);
                buf.setFormat(format);
                // Every frame is a complete JPEG, so each buffer is flagged as a key frame on top
                // of any flags it already had.
                buf.setFlags(buf.getFlags() | buf.FLAG_KEY_FRAME);

        }
        /**
         * Same walk and end handling as read, but each file's bytes are passed on as they are,
         * without decoding or scaling, and buf's byte array is reused when it is large enough.
         */
        public void read_new(Buffer buf) throws IOException {
            
            // Check if we've finished all the frames.
            final String dbFileExt = ".db";
            
            String imageFile = getNextFrameName();
            
            if (imageFile != null)
            if (imageFile.endsWith(dbFileExt)) { //proceed to reading the next file in file list
                imageFile = getNextFrameName();
            }
            
            if (imageFile == null && !endReached) {
                        imageFile = getNextFrameName();
            }
            if (imageFile == null && endReached) {
                    
                ZExportJFrame.this.updateStatusText("Done reading all images..processing");
                System.err.println("Done reading all images.");
                
                buf.setEOM(true);
                buf.setOffset(0);
                buf.setLength(0);
                ended = true;
                
                return;
            }
            if(imageFile != null)
                if (imageFile.endsWith(".jpg") || imageFile.endsWith(".jpeg")) {
                    String fName = imageFile.substring(imageFile.lastIndexOf('\\') + 1,
                    imageFile.length());
                    ZExportJFrame.this.updateStatusText("Reading image file: " + fName.toUpperCase());
                    System.err.println("Reading image file: " + imageFile);
                }
            // Open a random access file for the next image.
            RandomAccessFile raFile = new RandomAccessFile(imageFile, "r");
            
            byte data[] = null;
            
            // Check the input buffer type & size.
            
            if (buf.getData() instanceof byte[])
                data = (byte[])buf.getData();
            
            // Check to see the given buffer is big enough for the frame.
            if (data == null || data.length < raFile.length()) {
                // A 40,000-byte file arriving with a 30,000-byte array gets a new array; a
                // 50,000-byte array is reused, and the length set below limits what is used.
                data = new byte[(int)raFile.length()];
            }
            
            // Read the entire JPEG image from the file.
            raFile.readFully(data, 0, (int)raFile.length());
            // The same nanosecond time stamp as in read, again for AVI frames only.
            if (mDestFormatType == kAVIFormat) {
                long time = (long)(seqNo * (1000.0f/frameRate) * 1000000.0f);
                System.err.println("Time stamp added - " + String.valueOf(time));
                buf.setTimeStamp(time);
                buf.setSequenceNumber(seqNo++);
            }
            buf.setData(data);
            
            System.err.println("read " + raFile.length() + " bytes.");
            
            buf.setOffset(0);
            buf.setLength((int)raFile.length());
            buf.setFormat(format);
            buf.setFlags(buf.getFlags() | buf.FLAG_KEY_FRAME);
            
            // Close the random access file.
            raFile.close();
            
        }
        
        
        /**
         * Takes frames from the images Vector in order instead of the folder walk, and sends an
         * end-of-media buffer once nextImage reaches the Vector's size.
         */
        public void read_old(Buffer buf) throws IOException {
            
            // Check if we've finished all the frames.
            if (nextImage >= images.size()) {
                    
                ZExportJFrame.this.updateStatusText("Done reading all images.");
                System.err.println("Done reading all images.");
                
                buf.setEOM(true);
                buf.setOffset(0);
                buf.setLength(0);
                ended = true;
                
                return;
            }
            
            String imageFile = (String)images.elementAt(nextImage);
            nextImage++;
            ZExportJFrame.this.updateStatusText("Reading image file:" + String.valueOf(imageFile.toCharArray(), imageFile.indexOf("\\"), imageFile.length() - 1));
            System.err.println("Reading image file:" + imageFile);
            // Open a random access file for the next image.
            RandomAccessFile raFile = new RandomAccessFile(imageFile, "r");
            
            byte data[] = null;
            
            // Check the input buffer type & size.
            
            if (buf.getData() instanceof byte[])
                data = (byte[])buf.getData();
            
            // Check to see the given buffer is big enough for the frame.
            if (data == null || data.length < raFile.length()) {
                data = new byte[(int)raFile.length()];
            }
            
            // Read the entire JPEG image from the file.
            raFile.readFully(data, 0, (int)raFile.length());
            
            buf.setData(data);
            if (mDestFormatType == kAVIFormat) {
                // The division is done on longs, so 1000 / 7 at 7 frames per second truncates to
                // 142 ms per frame.
                long time = seqNo * (1000/(long)frameRate) * 100000;
                System.err.println("Time stamp added - " + String.valueOf(time));
                buf.setTimeStamp(time);
                buf.setSequenceNumber(seqNo++);
             }

            System.err.println("Read " + raFile.length() + " bytes.");
            
            buf.setOffset(0);
            buf.setLength((int)raFile.length());
            buf.setFormat(format);
            buf.setFlags(buf.getFlags() | buf.FLAG_KEY_FRAME);
            
            // Close the random access file.
            raFile.close();
            
        }
        
        /**
        * Return the format of each video frame.  That will be JPEG.
        */
        public Format getFormat() {
            // MJPG for AVI and JPEG otherwise, fixed when the stream is built.
            return format;
        }
        
        public ContentDescriptor getContentDescriptor() {
            return new ContentDescriptor(ContentDescriptor.RAW);
        }
        
        public long getContentLength() {
            // The total byte count of the stream is not computed, since frames are produced one
            // file at a time.
            return 0;
        }
        
        public boolean endOfStream() {
            // True only after read or its variants have sent the end-of-media buffer.
            return ended;
        }
        
        public Object[] getControls() {
            return new Object[0];
        }
        
        public Object getControl(String type) {
            return null;
        }
        
    }
    /**
     * A chooser filter that passes files whose names end in .MOV or .AVI in any letter case;
     * folders themselves are not accepted.
     */
    public class ZExportFileFilter extends javax.swing.filechooser.FileFilter {

      public boolean accept(File f) {
          if (f.isDirectory()) return false;
          if (f.getName().toUpperCase().endsWith(".MOV")) return true;
          if (f.getName().toUpperCase().endsWith(".AVI")) return true;
          
          return false;
      }

      public String getDescription() {
        // The label a file chooser shows for this filter.
        return "Video files";
      }
    }
}
