/*
 * Shows scanner errors, login prompts and certificate-trust prompts, either as modal Swing dialogs
 * or as text on standard error with answers read from standard input, depending on the static GUI
 * flag. Callers first store shared static state through the setters: the message text, a saved
 * credential, certificate details and the local IP. They then call processError with a code.
 * processError loads the label and path resource bundles, formats the message into the matching
 * label and passes it to showMessage, showWarning, showDialog, showAuthorization or
 * showCertification. showAuthorization, showCertification, showCertificateInfo and showDialog read
 * those bundles, so processError must run before any of them is called directly. Results come back
 * as int codes and in static fields such as the encoded credential, the save-certificate choice
 * and the chosen local IP.
 */
package com.dranotia.unix.drivers.jscan.scan;

import com.dranotia.unix.drivers.jprint.util.Debug;
import com.dranotia.unix.drivers.jprint.util.NlsMgr;
import com.dranotia.unix.drivers.jprint.util.SystemAction;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.Principal;
import java.text.MessageFormat;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import java.util.Base64;

/**
 * Every member is static, and each method builds its own JOptionPane dialog rather than using this
 * JDialog instance, so all calls share one global state.
 */
public class ShowScanMessage extends JDialog
{
    //ERROR MACROS
    final static int NO_ERROR                       = 0;
    /**
     * Codes 0 to 16 are the inputs processError handles without a login or certificate step, and
     * for each of them processError returns the same number it was given.
     */
    final static int INVALID_LOCAL_IP               = 1;
    final static int INVALID_SCANNER_IP             = 2;
    final static int PROFILE_ALREADY_EXISTS         = 3;
    final static int IP_NOT_PROVIDED                = 4;
    final static int LOAD_SCAN                      = 5;
    final static int NOT_COMPATABLE_SCANNER         = 6;
    final static int CONNECTION_TIMED_OUT           = 7;
    final static int FILE_CANNOT_WRITE              = 8;
    final static int INVALID_PROFILE_NAME           = 9;
    final static int DEVICE_BUSY                    = 10;
    final static int INVALID_ADF_STATUS             = 11;
    final static int ADF_NOT_SUPPORTED              = 12;
    final static int ADF_COVER_OPEN                 = 13;
    final static int ADF_PAPER_JAM                  = 14;
    final static int ADF_NO_PAPER                   = 15;
    final static int SCAN_CANCELLED                 = 16;

    //SECURE MACROS
    final static int NOT_AUTHORIZED_SECURE          = 4011;
    /**
     * 4011 to 4013 are inputs to processError that start the login or certificate prompts, while
     * 4014 to 4018 are the results those prompts return.
     */
    final static int NOT_AUTHORIZED_UNSECURE        = 4012;
    final static int NOT_TRUSTED_SITE               = 4013;
    final static int AUTH_SAVE_CERTIFICATE          = 4014;
    final static int AUTH_NOT_SAVE_CERTIFICATE      = 4015;
    final static int CERTIFICATE_ACCEPTED           = 4016;
    final static int CERTIFICATE_NOT_ACCEPTED       = 4017;
    final static int  CANCEL_AUTH                    = 4018;
    /**
     * Filled by setMessage and placed into the {0} slot of the formatted labels. processError
     * resets it to empty after every handled code except NO_ERROR and unknown codes.
     */
    private static String message= "";
    /**
     * Tells whether the user ticked the remember-password box. When it is true and a credential is
     * stored, the next GUI login dialog is prefilled.
     */
    private static boolean remPasswd;
    /**
     * Holds "user:password", Base64-encoded unless noEncodeFlag was set when it was stored.
     * showAuthorization both fills it and, for prefilling, decodes it.
     */
    private static String Encoded="";
    /**
     * Selects Swing dialogs when true, or the standard error and input streams when false. Every
     * prompt method checks it.
     */
    private static boolean GUI=true;

    /**
     * Reloaded on every processError call, and read by the prompt methods for all label text.
     */
    private static ResourceBundle prb = null;
    /**
     * Read by showDialog for the command that lists network interfaces.
     */
    private static ResourceBundle pathPrb = null;
    /**
     * Set to true by the D answer on the command line, or by the confirmation box when Yes is
     * chosen in the GUI.
     */
    private static boolean saveCerificate=false;
    /**
     * Size of the interface list from the last showDialog run, and the bound BtnActionListener
     * uses when scanning radioButton.
     */
    private static int numberOfButton;
    /**
     * Nothing in this class assigns it, so it stays 0 and the first interface is the one
     * preselected.
     */
    private static int selectedIndex;
    private static JRadioButton radioButton[];
    private static ButtonGroup buttongroup;
    /**
     * Holds the IP taken from each interface line, so index i goes with radio button i and with
     * the number i+1 typed on the command line.
     */
    private static Vector interfaces;
    /**
     * Result of interface selection. It is set to empty when the user cancels the interface dialog
     * or the login dialog.
     */
    private static String localIp;
	private static boolean httpsConnect;
	private static boolean credential;
	/**
	 * Set together by setCertData and read by showCertificateInfo, which dereferences all four
	 * without a null check.
	 */
	private static Date certIssuedOn;
	private static Date certExpiresOn;
	private static Principal certIssuedBy;
	private static Principal certIssuedTo;

	/**
	 * Written by the login dialog's buttons: 0 means the dialog was closed, 1 means Yes and 2
	 * means Cancel. It is reset to 0 before each showing.
	 */
	public static int flagAuth = 0;
	/**
	 * Written by the certificate dialog's buttons: 1 means Yes, 2 means No and 3 means the
	 * information button was pressed. It is reset to 0 before each showing.
	 */
	public static int flagCert = 0;

	//When set, the password is stored as given, without Base64 encoding
	public static boolean noEncodeFlag = false;

    /**
     * This function will enable GUI or command line form functionality.
     */
    public static void setGUI(boolean gui)
    {
        GUI=gui;
    }

    /**
     * Set message to be shown in the dialog box.
     */
    public static void setMessage(String msg)
    {
        message=msg;
    }
    /**
     * gets message to be shown in the dialog box.
     */
    public static String getMsg()
    {
        return message;
    }
    /**
     * Set remPasswd to be shown in the dialog box.
     */
    public static void setRememberPassword(boolean passwd)
    {
        remPasswd=passwd;
    }
    /**
     * Get remPasswd to be shown in the dialog box.
     */
    public static boolean getRememberPassword()
    {
        return remPasswd;
    }
    /**
     * Set the encoded password
     */
    public static void setPassword(String userPasswd)
    {
        // Stores the string exactly as given. The GUI prefill in showAuthorization always
        // Base64-decodes what is stored here.
        Encoded=userPasswd;
    }
    /**
     * Get the encoded password
     */
    public static String getPassword()
    {
        return Encoded;
    }

	/**
     * Set the encoded flag
     */
    public static void setNoEncodeFlag(boolean flag)
    {
        noEncodeFlag = flag;
    }

    /**
     * Set the saveCerificate
     */
    public static void setSaveCert(boolean saveCert)
    {
        saveCerificate=saveCert;
    }
    /**
     * Get the saveCerificate
     */
    public static boolean getSaveCert()
    {
        return saveCerificate;
    }

	/**
     * Set the secure connection value
     */
    public static void setHTTPSConnection(boolean connect)
    {
        httpsConnect=  connect;
    }

	/**
     * Get the secure connection value
     */
    public static boolean getHTTPSConnection()
    {
        return httpsConnect;
    }

	/**
     * Set the credential value
     */
    public static void setCredential(boolean auth)
    {
        credential=  auth;
    }

	/**
     * Get the credential value
     */
    public static boolean getCredential()
    {
        return credential;
    }

	/**
	 * Set the certificate data
     */
	public static void setCertData(Date issuedOn, Date expiresOn, Principal issuedBy, Principal issuedTo)
    {
		// The two Date values are shown with their toString form, and the two Principal values are
		// split into CN, O and OU by showCertificateInfo.
		certIssuedOn = issuedOn;
		certExpiresOn = expiresOn;

		certIssuedBy  = issuedBy;
		certIssuedTo  = issuedTo;
    }

     /**
     * This function will process the error code passed and prompt the appropriate dialog box.
     */
    public static int processError(int error)
    {
        String mfString;
        int returnCode=0;
        // The bundles are loaded before the switch so that every prompt method reached from it can
        // use prb, and showDialog can use pathPrb.
        prb = NlsMgr.getBundle("props.LabelScan");
        pathPrb = NlsMgr.getBundle("props.path");
        // Each case shows its text and then sets message to empty, so leftover text does not
        // appear in the next prompt. The login and certificate cases return the prompt's own code
        // instead of the input code.
        switch (error)
        {
            case NO_ERROR :
                System.err.println("No Errors Found.");
                returnCode=0;
                break;

            case INVALID_LOCAL_IP :
                message = getMsg();
                Object[] mfObj = { message };
                mfString = MessageFormat.format(prb.getString("Label.Scan.InvalidLocalIP1"), mfObj);
                // Opens the interface chooser, which may set or clear localIp, rather than showing
                // a plain notice.
                showDialog(prb.getString("Label.Scan.InvalidLocalIP.Title"), mfString);
                returnCode=1;
                message = "";
                break;

            case INVALID_SCANNER_IP :
                message = getMsg();
                Object[] mfObj2 = { message };
                mfString = MessageFormat.format(prb.getString("Label.Scan.InvalidScannerIP"), mfObj2);
                showWarning(prb.getString("Label.Scan.InvalidScannerIP2"), mfString);
                returnCode=2;
                message = "";
                break;

            case PROFILE_ALREADY_EXISTS :

                message = getMsg();
                Object[] mfObj3 = { message };
                mfString = MessageFormat.format(prb.getString("Label.Scan.ProfileAlreadyExists"), mfObj3);
                showWarning(prb.getString("Label.Scan.ProfileAlreadyExists2"), mfString);
                returnCode=3;
                message = "";
                break;

            case IP_NOT_PROVIDED :
                mfString = prb.getString("Label.Scan.NoScannerIP");
                showWarning(prb.getString("Label.Scan.NoScannerIP2"), mfString);
                returnCode=4;
                message = "";
                break;

            case LOAD_SCAN :
                message = getMsg();
                Object[] mfObj5 = { message };
                mfString = MessageFormat.format(prb.getString("Label.Scan.LoadScaner"), mfObj5);
                showMessage(prb.getString("Label.Scan.Title"), mfString);
                returnCode=5;
                message = "";
                break;

            case NOT_COMPATABLE_SCANNER :
                mfString = prb.getString("Label.Scan.NotCompatableScanner");
                showMessage(prb.getString("Label.Scan.Title"), mfString);
                returnCode=6;
                message = "";
                break;

            case CONNECTION_TIMED_OUT :
                mfString = prb.getString("Label.Scan.ConnectionTimedOut");
                showMessage(prb.getString("Label.Scan.Title"), mfString);
                returnCode=7;
                message = "";
                break;

            case FILE_CANNOT_WRITE :
                message = getMsg();
                Object[] mfObj7 = { message };
                mfString = MessageFormat.format(prb.getString("Label.Scan.FileCannotWrite"), mfObj7);
                showMessage(prb.getString("Label.Scan.Title"), mfString);
                returnCode=8;
                message = "";
                break;

            case INVALID_PROFILE_NAME :
                mfString = prb.getString("Label.Scan.InvalidProfileName");
                showWarning(prb.getString("Label.Scan.InvalidProfileName2"), mfString);
                returnCode=9;
                message = "";
                break;

            case DEVICE_BUSY :
                mfString = prb.getString("Label.Scan.DeviceBusy");
                showWarning(prb.getString("Label.Scan.DeviceBusy.Title"), mfString);
                returnCode=10;
                message = "";
                break;

            case INVALID_ADF_STATUS :
                // The only case whose title and text are literal strings rather than bundle
                // labels, so it is not translated.
                mfString = "There is an error related to ADF";
                showWarning("Look at your ADF !!!!", mfString);
                returnCode=11;
                message = "";
                break;

            case ADF_NOT_SUPPORTED :
                mfString = prb.getString("Label.Scan.ADFNotSupported");
                showWarning(prb.getString("Label.Scan.ADFError.Title"), mfString);
                returnCode=12;
                message = "";
                break;

            case ADF_COVER_OPEN :
                mfString = prb.getString("Label.Scan.ScannerCoverOpen");
                showWarning(prb.getString("Label.Scan.ADFError.Title"), mfString);
                returnCode=13;
                message = "";
                break;

            case ADF_PAPER_JAM :
                mfString = prb.getString("Label.Scan.DocumentFeederJam");
                showWarning(prb.getString("Label.Scan.ADFError.Title"), mfString);
                returnCode=14;
                message = "";
                break;

            case ADF_NO_PAPER :
                mfString = prb.getString("Label.Scan.NoPaper");
                showWarning(prb.getString("Label.Scan.ADFError.Title"), mfString);
                returnCode=15;
                message = "";
                break;

            case SCAN_CANCELLED :
                mfString = prb.getString("Label.Scan.ScanCancelled");
                showWarning(prb.getString("Label.Scan.ScanCancelled.Title"), mfString);
                returnCode=16;
                message = "";
                break;

            case NOT_AUTHORIZED_SECURE :
                message = getMsg();
                Object[] mfObj11 = { message };
                mfString = MessageFormat.format(prb.getString("Label.JavaScan.Credential.Message1"), mfObj11);
				// Declared in the switch's shared scope, so the next case can assign it. The
				// secure case sends an empty second line.
				String mfString2 = "";
                returnCode=showAuthorization(prb.getString("Label.JavaScan.Credential.Title"), mfString, mfString2);
                message = "";
                break;

            case NOT_AUTHORIZED_UNSECURE :
                message = getMsg();
                Object[] mfObj12 = { message };
                mfString = MessageFormat.format(prb.getString("Label.JavaScan.Credential.Message1"), mfObj12);
                // The unsecured case formats a second line from the same message and shows it
                // under the first one.
                mfString2 = MessageFormat.format(prb.getString("Label.JavaScan.Credential.Message2"), mfObj12);
                returnCode=showAuthorization(prb.getString("Label.JavaScan.Credential.Title"), mfString, mfString2);
                message = "";
                break;

            case NOT_TRUSTED_SITE :
                message = getMsg();
                Object[] mfObj13 = { message };
                mfString = MessageFormat.format(prb.getString("Label.JavaScan.Certificate.Message1"), mfObj13);
                // Returns CERTIFICATE_ACCEPTED or CERTIFICATE_NOT_ACCEPTED from the trust prompt.
                returnCode=showCertification(prb.getString("Label.JavaScan.Certificate.Title"), mfString);
                message = "";
                break;
            default:
                // An unknown code returns 0, the same as NO_ERROR, and leaves message as it was.
                System.err.println("Unknown Error.");
                returnCode=0;
                break;
        }
        return returnCode;
    }

    /**
     * This will show a simple message dialog box with title and message passed as arguments.
     */
    public static void showMessage(String message1, String message2)
    {
        // In command-line mode only the text is printed, and the title in message1 is dropped.
        if(GUI)
        {
			JPanel jp = new JPanel();
			jp.setLayout(new BorderLayout());
			// message2 is the text to show.
			// toHTML turns its line breaks into <br>.
			jp.add(new JLabel(toHTML(message2)),BorderLayout.NORTH);
			JOptionPane myOptJpane = new JOptionPane(jp, JOptionPane.INFORMATION_MESSAGE);
			// Takes the layout direction from the locale, so right-to-left locales mirror the
			// pane.
			myOptJpane.applyComponentOrientation(ComponentOrientation.getOrientation(jp.getLocale()));
			// With no parent the dialog is centred on screen. Being modal, setVisible blocks until
			// the user dismisses it.
			JDialog myDialog = myOptJpane.createDialog(null, message1);
			myDialog.setVisible(true);
        }
        else
        {
            System.err.println(message2);
        }
    }

    /**
     * This will show a warning message dialog box with title and message passed as arguments.
     */
    public static void showWarning(String message1, String message2)
    {
        // Same as showMessage except that it uses the warning icon.
        if(GUI)
        {
			JPanel jp = new JPanel();
			jp.setLayout(new BorderLayout());
			jp.add(new JLabel(toHTML(message2)),BorderLayout.NORTH);

			JOptionPane myOptJpane = new JOptionPane(jp, JOptionPane.WARNING_MESSAGE);
			myOptJpane.applyComponentOrientation(ComponentOrientation.getOrientation(jp.getLocale()));
			JDialog myDialog = myOptJpane.createDialog(null, message1);
			myDialog.setVisible(true);
        }
        else
        {
            System.err.println(message2);
        }
    }

	/**
     * This will show a credentials message dialog box with title and message passed as arguments.
     */
    public static int showAuthorization(final String message1, final String message2, final String message3)
    {
        if(GUI)
        {
            int MAX_CHARACTER=255;
            int FIELD_WIDTH=15;
            int response = 0;
			JPanel jp = new JPanel();
            JTextField User = new JTextField(FIELD_WIDTH);

            JPasswordField Password=new JPasswordField (FIELD_WIDTH);
            // Created before the key listener below because the listener refers to it. The Enter
            // key then toggles it the same way a mouse click does.
            JCheckBox Checkbox=new JCheckBox(prb.getString("Label.JavaScan.Credential.RememberPassword"));
            String userPasswd="";
            byte[] userPasswordbyte=null;
            String userPassword[]=null;

            Password.setEchoChar('*');
            Checkbox.addKeyListener(new KeyAdapter()
               {
                  public void keyPressed(KeyEvent e)
                  {
                       if(e.getKeyCode()==e.VK_ENTER)
                       {
						   //if checkbox is checked uncheck it and vice versa
                           if(Checkbox.isSelected())
                              Checkbox.setSelected(false);
                           else
                              Checkbox.setSelected(true);
                       }
                    }
               }
            );

            //Prefill user name and password from the stored Base64 encoded
            //credentials and tick the remember password box
			userPasswd="";
            // A stored credential is used only when the remember flag is also set, so a credential
            // saved without remembering is never shown back.
            userPasswd=getPassword();
            if ((!userPasswd.equals("")) && (getRememberPassword() == true) )
            {
                try
                {
                    // The MIME decoder ignores line separators inside the encoded text. For
                    // example, "YWRtaW46cHc=" decodes to "admin:pw".
                    userPasswordbyte=Base64.getMimeDecoder().decode(userPasswd);
                    String tmpUserPasswd = new String(userPasswordbyte);
                    // The limit of 2 splits only at the first colon, so the password may contain
                    // colons: "admin:p:w" gives the user "admin" and the password "p:w". If the
                    // text has no colon, the second index throws and the catch below reports it.
                    userPassword=tmpUserPasswd.split(":", 2);
                    User.setText(userPassword[0]);
                    Password.setText(userPassword[1]);
                    Checkbox.setSelected(true);
                    // Clears the stored credential and the remember flag once they are used, so a
                    // later dialog is prefilled again only if the user confirms with the box
                    // ticked.
                    setPassword("");
                    setRememberPassword(false);
                }
                catch(Exception e)
                {
                    System.err.println("Error decoding the user and password\n");
                    e.printStackTrace();
                }
            }

			//GridBagConstraint
			jp.setLayout(new GridBagLayout());
            GridBagConstraints jp_constraints = new GridBagConstraints();
            jp_constraints.gridx=0;
            jp_constraints.gridy=0;
            // The two message rows span both the label column and the field column. gridwidth goes
            // back to 1 for the label and field rows below.
            jp_constraints.gridwidth=2;
            jp.add(new JLabel(message2),jp_constraints);
            jp_constraints.gridx=0;
            jp_constraints.gridy=1;
            // ipady stays at 2 for every later row, because the same constraints object is reused.
            jp_constraints.ipady=2;
            jp.add(new JLabel(message3),jp_constraints);
            jp_constraints.gridx=0;
            jp_constraints.gridy=2;
            jp_constraints.gridwidth=1;
            jp.add(new JLabel(prb.getString("Label.JavaScan.Credential.Username")),jp_constraints);
            jp_constraints.gridx=1;
            jp_constraints.gridy=2;
            jp.add(User,jp_constraints);
            jp_constraints.gridx=0;
            jp_constraints.gridy=3;
            jp.add(new JLabel(prb.getString("Label.JavaScan.Credential.Password")),jp_constraints);
            jp_constraints.gridx=1;
            jp_constraints.gridy=3;
            jp.add(Password,jp_constraints);
            jp_constraints.gridx=1;
            jp_constraints.gridy=4;
            jp.add(Checkbox,jp_constraints);

            // Built with no options at first. setOptions later replaces the default buttons with
            // custom ones, which do not set the pane's value, so each button hides the dialog
            // itself and records its result in flagAuth.
            final JOptionPane optionPane = new JOptionPane(jp, JOptionPane.INFORMATION_MESSAGE,
                               JOptionPane.DEFAULT_OPTION, null, null,null);
            final JDialog userDialog = optionPane.createDialog(null, message1);

            final JButton options[] = { new JButton(prb.getString("Label.JavaScan.Common.Yes")),
                               new JButton(prb.getString("Label.JavaScan.Common.Cancel")) };

            optionPane.applyComponentOrientation(ComponentOrientation.getOrientation(jp.getLocale()));
            // Pressing Enter on the focused Yes button acts the same as clicking it.
            options[0].addKeyListener(new KeyAdapter()
               {
                  public void keyPressed(KeyEvent e)
                  {
                        if(e.getKeyCode()==KeyEvent.VK_ENTER)
                        {
                            flagAuth = 1;
							userDialog.setVisible(false);
                        }
                   }
               }
            );
            options[0].addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					flagAuth = 1;
					userDialog.setVisible(false);
				}
			});

            options[1].addKeyListener(new KeyAdapter()
               {
                  public void keyPressed(KeyEvent e)
                  {
                        if(e.getKeyCode()==KeyEvent.VK_ENTER)
                        {
                            System.err.println("Cancelled Authorization");
							// Cancelling the login also clears the chosen local IP, so the caller
							// sees that no interface is selected.
							setLocalIp("");

                            flagAuth = 2;
							userDialog.setVisible(false);
                        }
                   }
               }
            );
			options[1].addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					System.err.println("Cancelled Authorization");
					setLocalIp("");

					flagAuth = 2;
					userDialog.setVisible(false);
				}
			});

            optionPane.setOptions(options);
            // Reset right before showing, because the static keeps the result of the previous
            // dialog.
            flagAuth = 0;
            // Modal, so this blocks until a button hides the dialog or the user closes the window.
            // Closing the window leaves flagAuth at 0.
            userDialog.setVisible(true);
			
            if(flagAuth == 1)
            {
                //join user name and password, Base64 encode them unless
                //noEncodeFlag is set, and keep the remember password choice
				userPasswd=  User.getText()+ ":" + Password.getText();

                // For example, "admin" and "pw" join to "admin:pw", which is stored as
                // "YWRtaW46cHc=", or as plain text when noEncodeFlag is true.
                if(noEncodeFlag == true)
                    setPassword(userPasswd);
                else
                    setPassword(Base64.getEncoder().encodeToString(userPasswd.getBytes()));

                // The tick decides whether the next dialog shows this credential again.
                setRememberPassword(Checkbox.isSelected());
                return(AUTH_SAVE_CERTIFICATE);
            }

			else if(flagAuth == 2)
			{
				// Cancel, a closed window and any other flag value all give CANCEL_AUTH.
				return (CANCEL_AUTH);
			}
			return (CANCEL_AUTH);
       }
       else
       {
            // The command-line path always returns AUTH_SAVE_CERTIFICATE and leaves the remember
            // flag unchanged. If a read throws IOException, that part of the credential stays
            // empty.
            String user="";
            String Passwd="";
            String userPasswd="";
            printStars();
            System.err.println(removeHtmlTags(message1)+"\n");
            System.err.println(removeHtmlTags(message2)+"\n");
            System.err.println(removeHtmlTags(message3));
            System.err.print(removeHtmlTags(prb.getString("Label.JavaScan.Credential.Username")));
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            try
            {
                // The password is read as an ordinary line, so the typed text is echoed on the
                // terminal.
                user=in.readLine();
            }
            catch(IOException e){}

           System.err.print(removeHtmlTags(prb.getString("Label.JavaScan.Credential.Password")));
           try
		   {
				Passwd=in.readLine();
		   }
           catch(IOException e){}

           userPasswd=user+":"+Passwd;
           if(noEncodeFlag == true)
           {
                setPassword(userPasswd);
           }
           else
           {
                setPassword(Base64.getEncoder().encodeToString(userPasswd.getBytes()));
           }
           printStars();
           return(AUTH_SAVE_CERTIFICATE);
       }
   }

    /**
     * This will show a Certification message dialog box with title and message passed as arguments.
     */
    public static int showCertification(String message1, String message2)
    {
        // Asks until Y, D or N is entered or input ends. M shows the certificate and asks again;
        // any other entry, including an empty line, repeats the prompt.
        if(!GUI)
        {
            String str="";
            do
            {
                System.err.println();
                printStars();
                System.err.println();
                System.err.println(removeHtmlTags(message1)+"\n");
                System.err.println(removeHtmlTags(message2));
                System.err.println();
                System.err.println("Y - : "+removeHtmlTags(prb.getString("Label.JavaScan.Common.Yes")));
                System.err.println("N - : "+removeHtmlTags(prb.getString("Label.JavaScan.Common.No")));
                System.err.println("D - : "+removeHtmlTags(prb.getString("Label.JavaScan.Certificate.Confirmation")));
                System.err.println("M - : "+removeHtmlTags(prb.getString("Label.JavaScan.Certificate.Information")));
                System.err.println();
                System.err.print("(Y/N/D/M)? :");
                try
                {
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
                // A new reader is made on System.in on each pass of the loop.
                str=in.readLine();
                    // A null line means standard input has ended, and that counts as refusing the
                    // certificate.
                    if(str == null)
                    {
                        return(CERTIFICATE_NOT_ACCEPTED);
                    }
                    if(str.length() > 0)
                    {
                        // matches() must cover the whole line, so "yes" or " y" fit no option and
                        // the prompt is shown again.
                        if(str.matches("[Yy]"))
                        {
                            printStars();
                            return(CERTIFICATE_ACCEPTED);
                        }
                        else if(str.matches("[Dd]"))
                        {
                            printStars();
                            // D accepts the certificate and also marks it to be saved. Y accepts
                            // it without saving.
                            setSaveCert(true);
                            return(CERTIFICATE_ACCEPTED);
                        }
                        else if(str.matches("[Nn]"))
                        {
                            printStars();
                            return(CERTIFICATE_NOT_ACCEPTED);
                        }
                        else if(str.matches("[Mm]"))
                        {
                            printStars();
                            // After the details are shown, control falls through and the loop asks
                            // the same question again.
                            showCertificateInfo();
                        }
                    }
                    printStars();
                }
                catch(IOException e)
                {
                }
                if(str.matches("[dnyDNY]"))
                {
                    return(CERTIFICATE_NOT_ACCEPTED);
                }
            }while(true);
       }
       else
       {
			int response = 0;
            boolean showAgain = false;
			JPanel jp = new JPanel();
            // Ticking this box before pressing Yes sets the save-certificate flag. No ignores it.
            JCheckBox Checkbox=new JCheckBox(prb.getString("Label.JavaScan.Certificate.Confirmation"));
            Checkbox.addKeyListener(new KeyAdapter()
               {
                  public void keyPressed(KeyEvent e)
                  {
                       if(e.getKeyCode()==e.VK_ENTER)
                       {
                           if(Checkbox.isSelected())
                              Checkbox.setSelected(false);
                           else
                              Checkbox.setSelected(true);
                       }
                    }
               }
            );
			jp.setLayout(new GridBagLayout());
            GridBagConstraints jp_constraints = new GridBagConstraints();
            jp_constraints.gridx=0;
            jp_constraints.gridy=0;
            jp_constraints.gridwidth=2;
            jp_constraints.ipady=2;
            // The wrapped message is placed above the box, and empty grid rows take no space.
            jp.add(new JLabel(toHTML(message2)),jp_constraints);
            jp_constraints.gridx=1;
            jp_constraints.gridy=4;
            jp.add(Checkbox,jp_constraints);

			// A new pane and dialog are built on each pass, while the panel and box are reused, so
			// the tick survives when the dialog is reopened.
			do{
	            final JOptionPane optionPane = new JOptionPane(jp, JOptionPane.INFORMATION_MESSAGE,
	                               JOptionPane.DEFAULT_OPTION, null, null,null);
	            final JDialog userDialog = optionPane.createDialog(null, message1);
	            final JButton options[] = { new JButton(prb.getString("Label.JavaScan.Common.Yes")),
	                               new JButton(prb.getString("Label.JavaScan.Common.No")),
	                               new JButton(prb.getString("Label.JavaScan.Certificate.Information")) };

		 		optionPane.applyComponentOrientation(ComponentOrientation.getOrientation(jp.getLocale()));
	             options[0].addKeyListener(new KeyAdapter()
	               {
	                  public void keyPressed(KeyEvent e)
	                  {
	                        if(e.getKeyCode()==KeyEvent.VK_ENTER)
	                        {
	                            flagCert = 1;
								// Records the tick only on acceptance. The flag keeps its old
								// value otherwise.
								setSaveCert(Checkbox.isSelected());
								userDialog.setVisible(false);
	                        }
	                   }
	               }
	            );
				options[0].addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						flagCert = 1;
						setSaveCert(Checkbox.isSelected());
						userDialog.setVisible(false);
					}
				});

	            options[1].addKeyListener(new KeyAdapter()
	               {
	                  public void keyPressed(KeyEvent e)
	                  {
	                        if(e.getKeyCode()==KeyEvent.VK_ENTER)
	                        {
	                             flagCert = 2;
								userDialog.setVisible(false);
	                        }
	                   }
	               }
	            );
				options[1].addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						flagCert = 2;
						userDialog.setVisible(false);
					}
				});

				options[2].addKeyListener(new KeyAdapter()
	               {
	                  public void keyPressed(KeyEvent e)
	                  {
	                        if(e.getKeyCode()==KeyEvent.VK_ENTER)
	                        {
	                            // Opens the modal details window on top of this dialog without
	                            // closing it, so the user can still pick Yes or No afterwards.
	                            flagCert = 3;
								showCertificateInfo();
	                        }
	                   }
	               }
	            );
				options[2].addActionListener(new ActionListener()
					{
					public void actionPerformed(ActionEvent evt)
					{
						flagCert = 3;
	                    showCertificateInfo();
					}
				});

				optionPane.setOptions(options);
				flagCert = 0;
				// Blocks until Yes or No hides the dialog or the user closes the window.
				userDialog.setVisible(true);

				// flagCert is 3 here only when the window was closed after viewing the details,
				// which reopens the dialog. A close with no button pressed leaves 0, which refuses
				// the certificate, as No does.
				if(flagCert == 1)
				{
					return(CERTIFICATE_ACCEPTED);
				}
				else if(flagCert == 3)
				{
					showAgain = true;
				}
				else
				{
					return(CERTIFICATE_NOT_ACCEPTED);
				}

	       }while(true == showAgain);

		   return(CERTIFICATE_NOT_ACCEPTED);
       }
   }

	/**
	 * Shows the Certificate Information
	 */
	public static void showCertificateInfo()
	{
		String issuedToCN = "";
		String issuedToO = "";
		String issuedToOU = "";

		String issuedByCN = "";
		String issuedByO = "";
		String issuedByOU = "";

		// setCertData must have supplied both principals before this runs, since both are
		// dereferenced here.
		String cert_issued_by = certIssuedBy.toString();
		String cert_issued_to = certIssuedTo.toString();

		// Turns the ", " separators between name parts into tabs, so parts can be split on tabs
		// while leaving "=" inside each part.
		cert_issued_by = cert_issued_by.replaceAll(", ", "\t");
		cert_issued_to = cert_issued_to.replaceAll(", ", "\t");

		StringTokenizer token1 = new StringTokenizer(cert_issued_by,"\t");
		int ctr_token1 = token1.countTokens();
		// Each part must be exactly key=value. For example, "CN=dev1, O=Org1, OU=Unit1" sets
		// issuedByCN to "dev1", issuedByO to "Org1" and issuedByOU to "Unit1". Any other key is
		// read and discarded.
		for(int counter1 = 0; counter1 < ctr_token1; counter1++)
		{
			String temp1 = token1.nextToken().toString();
			StringTokenizer token2 = new StringTokenizer(temp1,"=");
			int ctr_token2 = token2.countTokens();
			for(int counter2 = 0; counter2 < ctr_token2; counter2++)
			{
				String temp2 = token2.nextToken().toString();
				if(temp2.equals("CN"))
					issuedByCN = token2.nextToken().toString();
				else if(temp2.matches("O"))
					issuedByO = token2.nextToken().toString();
				else if(temp2.matches("OU"))
					issuedByOU = token2.nextToken().toString();
				else
					temp2 = token2.nextToken().toString();
				// Together with the loop's own increment this steps by two, because each pass
				// consumes a key and its value. A part with 2 tokens therefore makes one pass.
				counter2++;
			}
		}

		StringTokenizer token3 = new StringTokenizer(cert_issued_to,"\t");
		ctr_token1 = token3.countTokens();
		// Uses the same parsing as the issuer loop, applied to the subject name.
		for(int counter1 = 0; counter1 < ctr_token1; counter1++)
		{
			String temp1 = token3.nextToken().toString();
			StringTokenizer token4 = new StringTokenizer(temp1,"=");
			int ctr_token2 = token4.countTokens();
			for(int counter2 = 0; counter2 < ctr_token2; counter2++)
			{
				String temp2 = token4.nextToken().toString();
				if(temp2.equals("CN"))
					issuedToCN = token4.nextToken().toString();
				else if(temp2.matches("O"))
					issuedToO = token4.nextToken().toString();
				else if(temp2.matches("OU"))
					issuedToOU = token4.nextToken().toString();
				else
					temp2 = token4.nextToken().toString();
				counter2++;
			}
		}

		if(GUI)
		{
			JPanel jp = new JPanel();
			jp.setLayout(new GridBagLayout());
			GridBagConstraints jp_constraints = new GridBagConstraints();
			// All cells align left. ipady adds 20 pixels of height only to the three section
			// headings, and ipadx widens the value column by 20.
			jp_constraints.anchor=jp_constraints.WEST;
			jp_constraints.ipady=20;
			jp_constraints.gridx=0;
			jp_constraints.gridy=0;
			jp.add(new JLabel(prb.getString("Label.JavaScan.Certificate.IssuedTo")),jp_constraints);
			jp_constraints.ipady=0;
			jp_constraints.gridx=1;
			jp_constraints.gridy=1;
			jp.add(new JLabel(prb.getString("Label.JavaScan.Certificate.CommonName")),jp_constraints);
			jp_constraints.ipadx=20;
			jp_constraints.gridx=2;
			jp_constraints.gridy=1;
			jp.add(new JLabel(issuedToCN),jp_constraints);
			jp_constraints.gridx=1;
			jp_constraints.gridy=2;
			jp.add(new JLabel(prb.getString("Label.JavaScan.Certificate.Organization")),jp_constraints);
			jp_constraints.gridx=2;
			jp_constraints.gridy=2;
			jp.add(new JLabel(issuedToO),jp_constraints);
			jp_constraints.gridx=1;
			jp_constraints.gridy=3;
			jp.add(new JLabel(prb.getString("Label.JavaScan.Certificate.OrganizationUnit")),jp_constraints);
			jp_constraints.gridx=2;
			jp_constraints.gridy=3;
			jp.add(new JLabel(issuedToOU),jp_constraints);
			jp_constraints.ipady=20;
			jp_constraints.gridx=0;
			jp_constraints.gridy=5;
			// ipadx goes back to 0 before each heading in column 0, and back to 20 for the value
			// cells after it.
			jp_constraints.ipadx=0;
			jp.add(new JLabel(prb.getString("Label.JavaScan.Certificate.IssuedBy")),jp_constraints);
			jp_constraints.ipady=0;
			jp_constraints.gridx=1;
			jp_constraints.gridy=6;
			jp.add(new JLabel(prb.getString("Label.JavaScan.Certificate.CommonName")),jp_constraints);
			jp_constraints.ipadx=20;
			jp_constraints.gridx=2;
			jp_constraints.gridy=6;
			jp.add(new JLabel(issuedByCN),jp_constraints);
			jp_constraints.gridx=1;
			jp_constraints.gridy=7;
			jp.add(new JLabel(prb.getString("Label.JavaScan.Certificate.Organization")),jp_constraints);
			jp_constraints.gridx=2;
			jp_constraints.gridy=7;
			jp.add(new JLabel(issuedByO),jp_constraints);
			jp_constraints.gridx=1;
			jp_constraints.gridy=8;
			jp.add(new JLabel(prb.getString("Label.JavaScan.Certificate.OrganizationUnit")),jp_constraints);
			jp_constraints.gridx=2;
			jp_constraints.gridy=8;
			jp.add(new JLabel(issuedByOU),jp_constraints);
			jp_constraints.ipady=20;
			jp_constraints.gridx=0;
			jp_constraints.gridy=10;
			jp_constraints.ipadx=0;
			jp.add(new JLabel(prb.getString("Label.JavaScan.Certificate.Validity")),jp_constraints);
			jp_constraints.ipady=0;
			jp_constraints.gridx=1;
			jp_constraints.gridy=11;
			jp.add(new JLabel(prb.getString("Label.JavaScan.Certificate.IssuedOn")),jp_constraints);
			jp_constraints.ipadx=20;
			jp_constraints.gridx=2;
			jp_constraints.gridy=11;
			jp.add(new JLabel(certIssuedOn.toString()),jp_constraints);
			jp_constraints.gridx=1;
			jp_constraints.gridy=12;
			jp.add(new JLabel(prb.getString("Label.JavaScan.Certificate.ExpiresOn")),jp_constraints);
			jp_constraints.gridx=2;
			jp_constraints.gridy=12;
			jp.add(new JLabel(certExpiresOn.toString()),jp_constraints);

			// A plain message with a single custom OK button. The button hides the dialog itself
			// because custom buttons do not close the pane.
			final JOptionPane pane=new JOptionPane(jp, JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION, null, null, null);
			final JDialog userDialog = pane.createDialog(null, prb.getString("Label.JavaScan.Certificate.CertInformation"));
           	final JButton options[] = { new JButton(prb.getString("Label.JavaScan.Common.OK")), };

			options[0].addKeyListener(new KeyAdapter()
            {
                public void keyPressed(KeyEvent e)
                {
                    if(e.getKeyCode()==KeyEvent.VK_ENTER)
                    {
                        userDialog.hide();
                    }
                }
            }
			);
			options[0].addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						userDialog.hide();
					}
				});

			pane.setOptions(options);
	        // Modal, so when this is reached from a certificate prompt, that prompt waits until OK
	        // is pressed.
	        userDialog.show();
        }
		else
		{
			System.err.println();
			printStars();
			System.err.println(prb.getString("Label.JavaScan.Certificate.CertInformation") + "\n");
			System.err.println(prb.getString("Label.JavaScan.Certificate.IssuedTo"));
			System.err.println("\t" + prb.getString("Label.JavaScan.Certificate.CommonName") + "\t\t" + issuedToCN);
			System.err.println("\t" + prb.getString("Label.JavaScan.Certificate.Organization") + "\t\t" + issuedToO);
			// OU gets one tab fewer than the other labels, to keep the values roughly in line on a
			// terminal.
			System.err.println("\t" + prb.getString("Label.JavaScan.Certificate.OrganizationUnit") + "\t" + issuedToOU);
			System.err.println("\n" + prb.getString("Label.JavaScan.Certificate.IssuedBy"));
			System.err.println("\t" + prb.getString("Label.JavaScan.Certificate.CommonName") + "\t\t" + issuedByCN);
			System.err.println("\t" + prb.getString("Label.JavaScan.Certificate.Organization") + "\t\t" + issuedByO);
			System.err.println("\t" + prb.getString("Label.JavaScan.Certificate.OrganizationUnit") + "\t" + issuedByOU);
			System.err.println("\n" + prb.getString("Label.JavaScan.Certificate.Validity"));
			System.err.println("\t" + prb.getString("Label.JavaScan.Certificate.IssuedOn") + "\t\t" + certIssuedOn.toString());
			System.err.println("\t" + prb.getString("Label.JavaScan.Certificate.ExpiresOn") + "\t\t" + certExpiresOn.toString());

		}
	}

	/**
	 * Sets the Local Machine IP
	 */
	public static void setLocalIp(String ipaddress)
	{
		localIp=ipaddress;
	}

	/**
	 * Returns the Local Machine IP
	 */
	public static String getLocalIp()
	{
		return localIp;
	}

	/**
     * returns the string with the html tags removed.
     */
	public static String removeHtmlTags(String mfString)
	{
		// Matches only these exact spellings, so mixed-case forms such as "<Br>" or "<Html>" are
		// left unchanged. Line breaks and "<pre>" both become newlines for console output.
		mfString = mfString.replaceAll("<html>","");
		mfString = mfString.replaceAll("</html>","");
		mfString = mfString.replaceAll("<BR>","\n");
		mfString = mfString.replaceAll("<br>","\n");
		mfString = mfString.replaceAll("<pre>","\n");
		mfString = mfString.replaceAll("<PRE>","\n");
		mfString = mfString.replaceAll("&nbsp;"," ");
		return mfString;
	}

	/**
	 * prints the stars in command line.
	 */
	public static void printStars()
	{
		System.err.println("***********************************************************************");
	}
    /**
     * This will show a network interface selection dialog with title and message passed as arguments.
     */
    public static void showDialog(String title, String message)
    {
        // Lists the network interfaces, lets the user choose one and stores its IP with
        // setLocalIp. When the user cancels, the IP is cleared in GUI mode and left unchanged on
        // the command line.
        String line=null;
        StringBuilder cmdOutput = new StringBuilder();
        String ip=null;
        interfaces = new Vector();
        SystemAction sysAction = new SystemAction();
        // pathPrb must already be loaded by processError. The bundle value is the command whose
        // output lines describe the interfaces.
        String command=pathPrb.getString("path.lsinet");
        Vector interfaceData=sysAction.execute(command, false);
        // One radio button or menu number per output line, even before the exit status has been
        // checked.
        numberOfButton=interfaceData.size();
        if(GUI)
        {
            JPanel jp = new JPanel();
            jp.setLayout(new BoxLayout(jp, BoxLayout.Y_AXIS));
            JPanel radioButtonPane = new JPanel();
            radioButtonPane.setLayout(new BoxLayout(radioButtonPane, BoxLayout.Y_AXIS));
            JLabel space=new JLabel(" ");
            jp.add(new JLabel(message));
            jp.add(space);
            buttongroup = new ButtonGroup();
            radioButton=new JRadioButton[numberOfButton];
            // A non-zero exit status from the command goes to the warning branch instead of
            // listing interfaces.
            if (sysAction.getExitValue() == 0)
            {
                if(!interfaceData.isEmpty())
                {
                    for(int i=0;i<numberOfButton;i++)
                    {
                        line=(String)interfaceData.elementAt(i);
                        cmdOutput.append((i+1));
                        cmdOutput.append(")");
                        cmdOutput.append(line);
                        cmdOutput.append("\n");
                        StringTokenizer st=new StringTokenizer(line,":");
                        while(st.hasMoreTokens())
                        {
                            st.nextToken();
                            ip=st.nextToken();
                            interfaces.addElement(ip);
                        }
                        radioButton[i]=new JRadioButton(line);
                        radioButton[i].addActionListener(new BtnActionListener());
                        // Preselects the first interface and records its IP, so pressing Continue
                        // without clicking anything keeps that IP.
                        if(i == selectedIndex)
                        {
                            radioButton[i].setSelected(true);
                            setLocalIp((String)interfaces.get(i));
                        }
                        buttongroup.add(radioButton[i]);
                        radioButtonPane.add(radioButton[i]);
                    }
                }
                jp.add(radioButtonPane);
                jp.add(new JLabel(prb.getString("Label.Scan.InvalidLocalIP2")));
                // With exactly one interface no dialog is shown and its IP is used. With an empty
                // list the dialog still opens with no choices, and Continue leaves localIp
                // unchanged.
                if (numberOfButton==1)
                {
                    setLocalIp((String)interfaces.get(0));
                }
                else
                {
                    String buttons[]={prb.getString("Label.Common.Continue"),
                                       prb.getString("Label.Common.Cancel")};
                    // With String options, getValue returns the clicked string, or null when the
                    // window is closed, so only Continue keeps the selection.
                    JOptionPane optionPane =new JOptionPane(jp,JOptionPane.QUESTION_MESSAGE,JOptionPane.YES_NO_OPTION,null,buttons);
                    optionPane.applyComponentOrientation(ComponentOrientation.getOrientation(jp.getLocale()));
                    JDialog dialog=optionPane.createDialog(null,title);
                    dialog.setVisible(true);                
                    Object n= optionPane.getValue();
                    if(n == null || !(n.toString().equals(buttons[0])))
                        setLocalIp("");
			}
		}
		else
                {
                        Object[] mfObj = { getMsg() };
                        String mfString = MessageFormat.format(prb.getString("Label.Scan.InvalidLocalIP"), mfObj);
                        showWarning(prb.getString("Label.Scan.InvalidLocalIP.Title"), mfString);
		}
        }
        else
        {
            if (sysAction.getExitValue() == 0)
            {
                if(!interfaceData.isEmpty())
                {
                    for(int i=0;i<numberOfButton;i++)
                    {
                        line=(String)interfaceData.elementAt(i);
                        cmdOutput.append((i+1));
                        cmdOutput.append(")");
                        cmdOutput.append(line);
                        cmdOutput.append("\n");
                        StringTokenizer st=new StringTokenizer(line,":");
                        while(st.hasMoreTokens())
                        {
                            st.nextToken();
                            ip=st.nextToken();
                            interfaces.addElement(ip);
                        }
                    }
                }
                if (numberOfButton==1)
                {
                    // With exactly one interface it is used without asking.
                    setLocalIp((String)interfaces.firstElement());
                    return;
                }
                printStars();
                System.err.println(removeHtmlTags(message));
                System.err.println(cmdOutput.toString());
                try
                {
                    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
                    String str="";
                    System.err.println(prb.getString("Label.Scan.InvalidLocalIPCmd1"));
                    System.err.println("     \t"+prb.getString("Label.Scan.InvalidLocalIPCmd2")+"\n"); 
		    System.err.println(prb.getString("Label.Scan.InvalidLocalIPCmd3"));
		    printStars();
                    // The count fills {0} in the prompt, for example "3" when three interfaces are
                    // listed.
                    Object[] mfObj = { numberOfButton+"" };
                    String mfString = MessageFormat.format(prb.getString("Label.Scan.InvalidLocalIPCmd4"), mfObj);
                    while(str != null)
                    {
                        System.err.print(mfString);
                        str=in.readLine();
                        if (str != null && str.length() > 0)
                        {
                            // Only one digit is accepted, in the range 1 to numberOfButton. With
                            // three interfaces, "2" selects interfaces.get(1), and "0" or "4" asks
                            // again.
                            if(str.matches("[0-9]"))
                            {
                                int x=Integer.parseInt(str);
                                if( (x <= numberOfButton) & (x > 0))
                                {
                                    setLocalIp((String)interfaces.get(x-1));
                                    return;
                                }
                            }
                            // Q quits and leaves localIp unchanged, and so does the end of input,
                            // which ends the loop.
                            if(str.equalsIgnoreCase("Q")) {
                                return;
                            }
                        }
                    }
                }
				catch(IOException e)
                {
                    if( Debug.DEBUG )
                    {
                        System.err.println("Exception: In scan.ShowScanMessage");
                        System.err.println(" While reading user input for network interface selection from command line");
                        e.printStackTrace();
                    }
                }
            }
            else
            {
                // The command failed, so its output is not shown. Only the formatted invalid-IP
                // text is printed between star lines.
                Object[] mfObj = { getMsg() };
                String mfString = MessageFormat.format(prb.getString("Label.Scan.InvalidLocalIP"), mfObj);
                printStars();
                System.err.println(removeHtmlTags(mfString));
                printStars();
            }
        }
    }

	/**
	 * Wraps the text in html tags and ends each line with a break, so a JLabel shows several
	 * lines. Empty lines are dropped by the tokenizer, so "a\n\nb" becomes
	 * "<html>a<br>b<br></html>".
	 */
	private static String toHTML(String inputString)
    {
		StringTokenizer t = new StringTokenizer(inputString,"\n");
				StringBuilder outputString = new StringBuilder("<html>");
		int num_lines=t.countTokens();
		for(int i=0;i<num_lines;i++)
		{
			outputString.append(t.nextToken().toString());
			outputString.append("<br>");
		}
		outputString.append("</html>");
		return outputString.toString();
	}

    /**
     * Shared by every radio button. It finds the clicked button's index and stores the IP at the
     * same index in interfaces, which relies on the two lists staying aligned.
     */
    static class BtnActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            for(int i=0; i<numberOfButton; i++)
            {
                if(e.getSource() == radioButton[i])
                {
                    String ip=(String)(interfaces.get(i));
                    setLocalIp(ip);
                }
            }
        }
    }
}
