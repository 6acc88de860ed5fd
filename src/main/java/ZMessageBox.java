/*
 * Builds a label and an OK button in the dialog, sizes it, centres it over the owner and shows it,
 * all inside the constructor, so creating one is enough to display it.
 */
import java.awt.BorderLayout;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A message box owned by a frame, with a title, a message and an OK button that closes it. It is
 * not modal, so it holds neither the frame nor an export that is running.
 */
public class ZMessageBox extends javax.swing.JDialog {

    public ZMessageBox(JFrame owner, String title, String message) {
        super(owner, title, false);
        initComponents(message);
        pack();
        // Placed after pack() so the dialog is centred by its final size; a null owner centres it
        // on the screen.
        setLocationRelativeTo(owner);
        setVisible(true);
    }

    private void initComponents(String message) {
        MessageLbl = new JLabel(message);
        MessageLbl.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        BtnOK = new JButton("OK");
        BtnOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dispose();
            }
        });
        // The button sits in its own FlowLayout panel so it keeps its preferred size instead of
        // stretching across the south region.
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(BtnOK);
        getContentPane().add(MessageLbl, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    }

    private JLabel MessageLbl;
    private JButton BtnOK;
}
