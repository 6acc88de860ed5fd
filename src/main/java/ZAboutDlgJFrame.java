/*
 * Builds two labels in a two-row grid inside a padded content pane, packs the frame to fit them
 * and then shows it, all from the constructor, so a caller only has to create it.
 */
import java.awt.GridLayout;
import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * The window behind Help > Important Links..: it shows the program's version and copyright.
 * It shows itself; closing it disposes it and leaves the program running.
 */
public class ZAboutDlgJFrame extends javax.swing.JFrame {

    public ZAboutDlgJFrame() {
        initComponents();
        setVisible(true);
    }

    private void initComponents() {
        VersionLbl = new JLabel("ZCreator Version 1.2.0");
        CopyrightLbl = new JLabel("Copyright Acme Video Co. 2005-2007");

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Important Links");
        getContentPane().setLayout(new GridLayout(2, 1));
        ((javax.swing.JComponent) getContentPane()).setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        getContentPane().add(VersionLbl);
        getContentPane().add(CopyrightLbl);
        pack();
    }

    private JLabel VersionLbl;
    private JLabel CopyrightLbl;
}
