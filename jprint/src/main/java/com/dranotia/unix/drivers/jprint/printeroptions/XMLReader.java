/*
 * Parses an XML stream into a JDOM document with validation off and external entities turned off.
 * Any failure is reported with a localized message, in a dialog in GUI mode or on standard output
 * otherwise, and then ends the process with status 77, so a normal return always carries a parsed
 * document. The file name is used only in messages; the data comes from the stream, which this
 * method closes on normal return.
 */
package com.dranotia.unix.drivers.jprint.printeroptions;

import com.dranotia.unix.drivers.jprint.util.NlsMgr;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class XMLReader 
{

                
   public static Document getJDom(String xmlFile, InputStream inputstream, boolean guiMode)
   {
        final String agentName="XMLReader:getJDome";
        InputStream jdomInputStream=null;
        Document document =null;
        SAXBuilder builder = new SAXBuilder();
        builder.setValidation(false);
        // Do not resolve external entities
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        
        ResourceBundle bundle = NlsMgr.getBundle( "props.LabelMain" );

        try
        {
            jdomInputStream =inputstream;
            try
            {
                document = builder.build(jdomInputStream);
                System.out.println(agentName+": "+xmlFile);
            }
            catch(JDOMException je)
            {
                // Parse errors get the read-error message; an exception thrown while showing it,
                // such as a dialog failure, falls through to the outer handler.
                if( guiMode )
                {
                    Object[] arguments = { xmlFile };
                    JOptionPane.showMessageDialog(null,
                                                  MessageFormat.format( bundle.getString("Label.XMLReader.FileReadError"), arguments ),
                                                  bundle.getString("Label.Common.Error"),
                                                  JOptionPane.ERROR_MESSAGE );
                }
                else
                {
                    Object[] arguments = { xmlFile };
                    String message = MessageFormat.format
                                          (bundle.getString("Label.XMLReader.FileReadError"), arguments);
                    System.out.println(message);
                }
                System.out.println(agentName+": "+je.getMessage());
                System.exit( 77 );
            }
        }
        catch(Exception e)
        {
            // Any other failure, such as an I/O error while reading the stream, gets the
            // missing-file message.
            if( guiMode )
            {
                Object[] arguments = { xmlFile };
                JOptionPane.showMessageDialog(null,
                                              MessageFormat.format( bundle.getString("Label.XMLReader.FileMissError"), arguments ),
                                              bundle.getString("Label.Common.Error"),
                                              JOptionPane.ERROR_MESSAGE );
            }
            else
            {
                Object[] arguments = { xmlFile };
                String message = MessageFormat.format
                                      (bundle.getString("Label.XMLReader.FileMissError"), arguments);
                System.out.println(message);
            }
            System.out.println("XMLReader:getJDom: "+e.getMessage());
            System.exit( 77 );
        }
        finally
        {
            // System.exit does not return, so this close is reached only after a successful parse.
            if(jdomInputStream!=null)
            {
                try
                {
                    jdomInputStream.close();
                }
                catch(IOException ioe) {}
            }
        }
        return document;
   }
    
}
