/*
 * An abstract Swing test bench. A subclass registers mediators with defMediator and message class
 * names with defMessage, then calls show(), which loads the names into two single-selection lists
 * and selects the first entry of each. On Send, the comma-separated parameter text is split and
 * its count is checked by reflection against the declared constructors of the selected class. The
 * simple class name, the string parameters and the chosen mediator then go to the subclass's
 * generateMessage. addLog buffers text that a Runnable appends to a read-only pane on the Swing
 * event thread.
 */
package se.elnolia.eto.norarc.javaframe;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.lang.reflect.Constructor;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/*****************************************************************/
/* Test environment classfile                                    */
/* User interface that includes selection of a receiving         */
/* Mediator and generation of a message/signal to be sent to it. */
/* The parameters are entered as comma separated strings.        */
/*****************************************************************/

// An instance of this class is required as the interface and log window
public abstract class MessageGUI extends JFrame {
  private JPanel contentPane;
  private JTextPane outputMessagePane;
  /**
   * Parallel to vectorOfMedRefs: entry i is the display name of mediator i. Send looks up the
   * reference by the selected row index, so both vectors must grow together through defMediator.
   */
  private Vector vectorOfMedStrings = new Vector();
  private Vector vectorOfMedRefs = new Vector();
  /**
   * Parallel to vectorOfFullNameMsgsStrings: the list shows the simple name at index i, while
   * reflection and tooltips use the fully qualified name at the same index.
   */
  private Vector vectorOfMsgsStrings = new Vector();
  private Vector vectorOfFullNameMsgsStrings = new Vector();
  private JList jlistOfMediators;
  private JList jlistOfMsgs;
  private JTextField parField;

  /**
   * These are set while the panels are built and then chained into a fixed Tab order: mediators,
   * messages, parameters, Send, Exit, then back to mediators.
   */
  private JComponent focusMediators;
  private JComponent focusMessages;
  private JComponent focusParameters;
  private JComponent focusSend;
  private JComponent focusExit;

  /**
   * Shared between the output pane and LogInterface, which appends to it, so log text appears in
   * the pane.
   */
  DefaultStyledDocument doc = new DefaultStyledDocument();
  MutableAttributeSet attr;
  JScrollPane outputMsgScrollPane;

  LogInterface lif = new LogInterface();

  public MessageGUI(String headerText) {
    setTitle(headerText);
    // Needed so that processWindowEvent receives window events, which lets the close box exit the
    // same way the Exit button does.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      createMainPanel();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  public void show() {
    // The lists are filled from the registered names here, so registration belongs before show().
    // A list with no entries is given no data and no selection.
    if (vectorOfMedStrings.size() > 0) {
      jlistOfMediators.setListData(vectorOfMedStrings);
      jlistOfMediators.setSelectedIndex(0);
    }
    if (vectorOfMsgsStrings.size() > 0) {
      jlistOfMsgs.setListData(vectorOfMsgsStrings);
      jlistOfMsgs.setSelectedIndex(0);
      // The message list tooltip shows the fully qualified name of the selected entry.
      jlistOfMsgs.setToolTipText((String) vectorOfFullNameMsgsStrings.elementAt(jlistOfMsgs.getSelectedIndex()));
    }
    pack();
    super.show();

    // Wait until root pane checking is enabled
    while (!super.isRootPaneCheckingEnabled()) {
      try {
        Thread.sleep(100);
      } catch (InterruptedException ie) {
        System.err.println("Thread Exception: " + ie);
      }
    }
  }

  //Create main GUI panel
  private void createMainPanel() {
    setSize(new Dimension(450, 450));
    contentPane = (JPanel) this.getContentPane();
    contentPane.setBorder(BorderFactory.createLineBorder(Color.black));
    contentPane.setMinimumSize(new Dimension(420, 280));
    contentPane.setPreferredSize(new Dimension(450, 400));
    // Building the split pane runs every create* method, which assigns the list, field and focus
    // members. The focus chain below needs them set, so it must stay after this line.
    JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, createSuperUpperPanel(), createLowerPanel());
    splitPane.setOneTouchExpandable(true);
    // Places the divider 150 pixels from the top, giving the selection area its starting height
    // above the log.
    splitPane.setDividerLocation(150);
    contentPane.add(splitPane);

    // Set up focus traversal order
    focusMediators.setNextFocusableComponent(focusMessages);
    focusMessages.setNextFocusableComponent(focusParameters);
    focusParameters.setNextFocusableComponent(focusSend);
    focusSend.setNextFocusableComponent(focusExit);
    focusExit.setNextFocusableComponent(focusMediators);
  }

  private JPanel createSuperUpperPanel() {
    JPanel superUpperPanel = new JPanel();
    superUpperPanel.setLayout(new java.awt.BorderLayout(5, 5));
    superUpperPanel.add(createUpperPane(), BorderLayout.CENTER);
    superUpperPanel.add(createParameterPanel(), BorderLayout.SOUTH);
    superUpperPanel.setPreferredSize(new Dimension(420, 200));
    return superUpperPanel;
  } // createSuperUpperPanel

  private JSplitPane createUpperPane() {
    JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, createMediatorPanel(), createMessagePanel());
    splitPane.setOneTouchExpandable(true);
    // A ratio rather than pixels: 0.5 splits the width evenly between the mediator and message
    // lists.
    splitPane.setDividerLocation(0.5);
    return splitPane;
  } // createUpperPane

  private JPanel createParameterPanel() {
    JPanel parameterPanel = new JPanel();
    parameterPanel.setLayout(new java.awt.BorderLayout(5, 5));
    JLabel paramtxt = new JLabel("Parameters");
    // The parameter field is also the third Tab stop.
    focusParameters = parField = new JTextField();
    parameterPanel.setPreferredSize(new Dimension(400, 50));
    parField.setPreferredSize(new Dimension(330, 21));
    parameterPanel.add(paramtxt, BorderLayout.NORTH);
    parameterPanel.add(parField, BorderLayout.CENTER);
    return parameterPanel;
  } // createParameterPanel

  private JPanel createLowerPanel() {
    JPanel lowerPanel = new JPanel();
    lowerPanel.setLayout(new BorderLayout(5, 5));
    lowerPanel.setPreferredSize(new Dimension(400, 250));
    lowerPanel.add(createButtonPanel(), BorderLayout.EAST);
    lowerPanel.add(createOutputMsgPane(), BorderLayout.CENTER);
    // The empty labels in SOUTH and WEST only add spacing around the log.
    lowerPanel.add(new JLabel(""), BorderLayout.SOUTH);
    lowerPanel.add(new JLabel(""), BorderLayout.WEST);
    return lowerPanel;
  } // createLowerPanel		 

  private JPanel createMediatorPanel() {
    JPanel mediatorPanel = new JPanel();
    JLabel selInpMedLabel1 = new JLabel("Select Input Mediator");
    // Built on the mediator-name vector; show() sets the data again and selects row 0.
    focusMediators = jlistOfMediators = new JList(vectorOfMedStrings);
    JScrollPane jmedSP = new JScrollPane(jlistOfMediators);
    mediatorPanel.setBorder(BorderFactory.createLoweredBevelBorder());
    mediatorPanel.setPreferredSize(new Dimension(200, 40));
    mediatorPanel.setLayout(new java.awt.BorderLayout());
    selInpMedLabel1.setPreferredSize(new Dimension(200, 25));
    jlistOfMediators.setBorder(BorderFactory.createLoweredBevelBorder());
    jlistOfMediators.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jmedSP.getViewport().add(jlistOfMediators, null);
    mediatorPanel.add(jmedSP, BorderLayout.CENTER);
    mediatorPanel.add(selInpMedLabel1, BorderLayout.NORTH);
    return mediatorPanel;
  } // createMediatorPanel

  private JPanel createMessagePanel() {
    JPanel messagePanel = new JPanel();
    JLabel selMsgTxt = new JLabel("Select Input Message");
    focusMessages = jlistOfMsgs = new JList();
    JScrollPane jmessageSP = new JScrollPane(jlistOfMsgs);
    messagePanel.setBorder(BorderFactory.createLoweredBevelBorder());
    messagePanel.setPreferredSize(new Dimension(200, 40));
    messagePanel.setLayout(new java.awt.BorderLayout());
    selMsgTxt.setPreferredSize(new Dimension(150, 25));
    jlistOfMsgs.setBorder(BorderFactory.createLoweredBevelBorder());
    jlistOfMsgs.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jmessageSP.getViewport().add(jlistOfMsgs, null);
    messagePanel.add(jmessageSP, BorderLayout.CENTER);
    messagePanel.add(selMsgTxt, BorderLayout.NORTH);
    // Only this list has a listener, which keeps the parameter tooltip in step with the selected
    // message class.
    jlistOfMsgs.addListSelectionListener(new MessageSelectListener());
    return messagePanel;
  } // createMessagePanel

  private JScrollPane createOutputMsgPane() {
    outputMsgScrollPane = new JScrollPane();
    // Built on the shared doc so that LogInterface insertions show up here; attr gives every log
    // insertion Helvetica 11 plain.
    outputMessagePane = new JTextPane(doc);
    attr = new SimpleAttributeSet();
    StyleConstants.setFontFamily(attr, "Helvetica");
    StyleConstants.setFontSize(attr, 11);
    StyleConstants.setBold(attr, false);
    outputMsgScrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
    outputMsgScrollPane.setPreferredSize(new Dimension(300, 150));
    outputMessagePane.setText("");
    // Read-only for the user; text arrives through addLog.
    outputMessagePane.setEditable(false);
    outputMsgScrollPane.getViewport().add(outputMessagePane);
    return outputMsgScrollPane;
  } // createOutputMsgPane					  

  private JPanel createButtonPanel() {
    JPanel buttonPanel = new JPanel();
    JButton sendButton = new JButton("Send");
    JButton exitButton = new JButton("Exit");
    focusSend = sendButton;
    focusExit = exitButton;
    sendButton.setBorder(BorderFactory.createRaisedBevelBorder());
    sendButton.setPreferredSize(new Dimension(75, 30));
    sendButton.setHorizontalTextPosition(SwingConstants.CENTER);
    sendButton.addActionListener(new SendButtonListener());
    sendButton.setMnemonic(java.awt.event.KeyEvent.VK_S);

    exitButton.setBorder(BorderFactory.createRaisedBevelBorder());
    exitButton.setPreferredSize(new Dimension(75, 30));
    exitButton.addActionListener(new ActionListener()
                                 {
                                   public void actionPerformed(ActionEvent e) {
                                     onExitButton();
                                   }
                                 });

    exitButton.setMnemonic(java.awt.event.KeyEvent.VK_X);

    buttonPanel.setPreferredSize(new Dimension(100, 70));
    buttonPanel.setMinimumSize(new Dimension(100, 70));
    buttonPanel.add(sendButton, null);
    buttonPanel.add(exitButton, null);

    return buttonPanel;
  } // createButtonPanel						 		 				 				 		 

  protected void processWindowEvent(WindowEvent e) {
    // Default handling runs first; a closing request then exits through onExitButton, the same
    // path the Exit button takes.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING)
    {
      onExitButton();
    }
  } // end processWindowEvent

  /**
   * Both the Exit button and window closing call this, so overriding it in a subclass changes
   * both.
   */
  protected void onExitButton() {
    System.exit(0);
  } // end onExitButton

// Sending Message to the selected Mediator.
  class SendButtonListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      boolean error = false;
      int i = 0;
      Vector params = new Vector();
      String parString = parField.getText().trim();
// A rudimentary parameter parser, commas are delimiters!
      if (parString.length() > 0) {
        // For example, "3, abc ,4.5" finds commas at j=1 and j=7, giving "3", "abc" and "4.5".
        // "a,," gives "a", "" and "". Blank text gives no parameters.
        int j;
        while ((j = parString.indexOf(',', i)) != -1) {
          params.add(parString.substring(i, j).trim());
          i = j + 1;
        }
        params.add(parString.substring(i, parString.length()).trim());
      }
      // Passes if any declared constructor of the selected class takes exactly that many
      // parameters; a class with constructors of 0 and 2 parameters accepts either count. On a
      // mismatch, a dialog points the user to the tooltip and nothing is sent.
      if (!haveEqualToNoOfParams((String) vectorOfFullNameMsgsStrings.elementAt(jlistOfMsgs.getSelectedIndex()), params.size())) {
        JOptionPane.showMessageDialog(new JFrame(), "Incorrect number of parameters to constructor of " + jlistOfMsgs.getSelectedValue() + ".\nMove the cursor over parameter entry area.\nA tooltip will then be displayed after closing this dialogbox.", "Wrong number of parameters", JOptionPane.ERROR_MESSAGE);
        return;
      }
      // The subclass receives the simple displayed name, not the full class name, along with the
      // mediator at the same row index as the mediator selection.
      generateMessage((String) jlistOfMsgs.getSelectedValue(),
                      params, // vector of all arguments as Strings
                      (Mediator) vectorOfMedRefs.elementAt(jlistOfMediators.getSelectedIndex()));
    }
  } // end SendButtonListener							 				 																				 				 		 

// Inner classes listening for list selections
  private class MessageSelectListener implements ListSelectionListener {
    MessageSelectListener() {}

    public void valueChanged(ListSelectionEvent event) {
      // Skips intermediate events while a selection is still changing, so the tooltip is rebuilt
      // once per choice.
      if (event.getValueIsAdjusting())
        return;
      if (jlistOfMsgs.isSelectionEmpty()) {
        parField.setToolTipText("OOOPS! No message selected!");
      }
      else {
        String selection = (String) vectorOfFullNameMsgsStrings.elementAt(jlistOfMsgs.getSelectedIndex());
        String paramInfo = getParameterInfo(selection);
        parField.setToolTipText(paramInfo);
        jlistOfMsgs.setToolTipText(selection);
        if (paramInfo.compareTo("<none> ") == 0) {
          parField.setText("");
        }
      }
    }
  } // end MessageSelectListener						 						 		 

  /**
   * This method adds a Mediator to the GUI.
   * @param name The name to display in the GUI, and log text.
   * @param mediator The mediator to add.
   */
  public void defMediator(String name, Mediator mediator) {
    // Both vectors grow together, keeping each name and its reference at the same index. Duplicate
    // names are allowed and become separate rows.
    vectorOfMedStrings.add(name);
    vectorOfMedRefs.add(mediator);
  } // end defMediator

  /**
   * This method retrieves the class name of the Message, and displays it in 
   * the GUI.
   * @param msg The Message class to display in the GUI.
   */
  public void defMessage(Class msg) {
    defMessage(msg.getName());
  }

  /**
   * This method displays the simple class name of the Message in the GUI.
   * @param msg The full class name of the Message.
   */
  public void defMessage(String msg) {
    // The simple name is the text after the last dot, so "a.b.Ping" shows as "Ping". A name with
    // no dot gives index 0 and is shown whole.
    vectorOfMsgsStrings.add(msg.substring(msg.lastIndexOf(".")+1));
    vectorOfFullNameMsgsStrings.add(msg);
  } // end defMessage					  

  private String getParameterInfo(String message) {
    StringBuffer info = new StringBuffer("");
    try {
      Class cls = Class.forName(message);
      Constructor[] ctorlist = cls.getDeclaredConstructors();

      for (int i = 0; i < ctorlist.length; i++) {
        Constructor ct = ctorlist[i];
        Class[] pvec = ct.getParameterTypes();
        info.append("<");
        for (int j = 0; j < pvec.length; j++) {
          if (pvec[j].toString().length() > 30) {
            info.append("... " + pvec[j].toString().substring(pvec[j].toString().length() - 30) + " ");
          }
          else {
            info.append(pvec[j].toString() + " ");
          }
          info.append(", ");
        }
        if (pvec.length != 0) info.setCharAt(info.length() - 2, '>');
        else info.append("none> ");
      }
    } catch (Throwable e) {
      javax.swing.JOptionPane.showMessageDialog(new javax.swing.JFrame(), e, "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
      System.err.println(e);
    }

    return(info.toString());
  }

  private String getParameterInfo(Class message) {

    return getParameterInfo(message.getName());
    
  }

  /**
   * Returns true at the first declared constructor with noOfParams parameters. If the class cannot
   * be loaded, the error is printed and false is returned, so Send reports a wrong count.
   */
  private boolean haveEqualToNoOfParams(String message, int noOfParams) {
    try {
      Class cls = Class.forName(message);
      Constructor[] ctorlist = cls.getDeclaredConstructors();
      for (int i = 0; i < ctorlist.length; i++) {
        Constructor ct = ctorlist[i];
        Class[] pvec = ct.getParameterTypes();
        if (pvec.length == noOfParams) return true;
      }
    } catch (Throwable e) {
      System.err.println(e);
    }
    return false;
  }

  /*****************************************************************/
  /* Log-window classes                                            */
  /*****************************************************************/
  public void addLog(String msg) {
    // Callable from any thread: the text joins lif's buffer, and the event thread appends it
    // later. Several calls made before a run are concatenated and inserted by the first run; later
    // runs then insert an empty string.
    lif.setLogStr(msg);
    SwingUtilities.invokeLater(lif);
  }

  private class LogInterface implements Runnable {
    LogInterface() {}

    String msg = "";

    /**
     * Both methods lock the same LogInterface, so appending to the buffer and draining it never
     * interleave.
     */
    public synchronized void setLogStr(String msg) {
      this.msg = this.msg.concat(msg);
    }
    public synchronized void run() {
      try {
        // The text is inserted with attr at the end of the document and then cleared; if the
        // insert throws, msg is kept and retried on the next run. The viewport then scrolls to the
        // rectangle of the new end position.
        doc.insertString(doc.getLength(), msg, attr);
        msg = "";
        // Scroll to the end of the log
        outputMsgScrollPane.getViewport().scrollRectToVisible(outputMessagePane.modelToView(doc.getLength()));
      } catch (Exception e) {}
    }
  } // class LogInterface

  /***************************************************************************/
  /*                                                                         */
  /* Fetching parameter data after submission of input message. The reference  */
  /* to an instance of this class will be "down-casted" with e.g.            */
  /* ((MessageGUI) env).parToFloat( parameters.elementAt(<n>) ) gets the      */
  /* <n>:th parameter as a float.                                              */
  /***************************************************************************/

  public float parToFloat(Object par) {
    // par must be a String holding a float; other text throws NumberFormatException.
    return(new Float((String) par).floatValue());
  }

  public int parToInt(Object par) {
    // par must be a String holding a decimal int: "42" gives 42. Other text throws
    // NumberFormatException, and a non-String throws ClassCastException.
    return(new Integer((String) par).intValue());
  }

  /*******************************************************************************/
  /*                                                                         */
  /* Fetching environment data for decisions.                                */
  /*******************************************************************************/

  public String getSelectedMediator() {
    // The display name given to defMediator, or null when no row is selected.
    return (String) jlistOfMediators.getSelectedValue();
  }

  public String getSelectedMessage() {
    // The simple class name shown in the list, not the qualified name.
    return (String) jlistOfMsgs.getSelectedValue();
  }

  /**
   * This method is called when a Message is sent.
   * @param message The name of the Message to generate.
   * @param parameters The parameters to use when instantiating an instance of the
   * Message.
   * @param receiver The Mediator to send the generated message to.
   */
  public abstract void generateMessage(String message, Vector parameters, Mediator receiver);

} // end MessageGUI
