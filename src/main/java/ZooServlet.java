/*
 * Loads an XSLT stylesheet and an XML document once at startup, keeping the compiled Templates and
 * a DOMSource in the ServletContext under the names of their init parameters. GET and POST both
 * call processRequest. It builds a new Transformer from the shared Templates, renders the shared
 * DOM into a byte buffer and forwards that buffer to /zoo.jsp. Requests depend on init having run,
 * because they read the context attributes it sets.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;

public class ZooServlet extends HttpServlet {
    /**
     * The same string names both the init parameter that holds the file path and the context
     * attribute that holds the loaded result.
     */
    public static final String XSLT_NAME = "ZooXslt";
    public static final String XML_NAME = "ZooXml";
    /**
     * Request attribute under which /zoo.jsp receives the ByteArrayOutputStream holding the
     * rendered output.
     */
    public static final String HTML_RESULT = "htmlResult";
    
    @Override
    public void init(ServletConfig config)throws ServletException{
        super.init(config);//отработает суперкласс и провинициализирует конфиг
        ServletContext webApp = getServletContext();//контекст приложения, общий для всех запросов
        try{
            TransformerFactory tFactory = TransformerFactory.newInstance();
            String filePath = webApp.getRealPath(getInitParameter(XSLT_NAME));// путь к XSLT из параметра инициализации
            // The stylesheet is compiled once here, so requests never parse it again.
            Templates templates = tFactory.newTemplates(new StreamSource(filePath));
            webApp.setAttribute(XSLT_NAME,templates);// сохраняет в контексте
            
            DocumentBuilderFactory dFactory = DocumentBuilderFactory.newInstance();
            dFactory.setNamespaceAware(true);
            DocumentBuilder parser = dFactory.newDocumentBuilder();//парсер xml
            filePath = webApp.getRealPath(getInitParameter(XML_NAME));// указываем путь
            Document doc = parser.parse(filePath);
            webApp.setAttribute(XML_NAME,new DOMSource(doc));// документ также сохраняется в контексте
            
         }
        catch(Exception ex){
            // Any failure, such as a missing parameter, an unreadable file or a parse error, makes
            // init fail, and the servlet is not put into service.
            throw new ServletException(ex);
        }
       
    }
    protected void processRequest(HttpServletRequest request,HttpServletResponse response)throws ServletException{
        ServletContext webApp = getServletContext();
        try{
            Templates templates = (Templates)webApp.getAttribute(XSLT_NAME);
            // Transformer instances are not thread-safe, so each request gets its own, while the
            // Templates stay shared.
            Transformer transformer = templates.newTransformer();//трансформер не кешируется
            ByteArrayOutputStream htmlStreamResult = new ByteArrayOutputStream();
            Source xmlSource = (Source)webApp.getAttribute(XML_NAME);
            synchronized(xmlSource){// a DOM is not safe for concurrent reads
                transformer.transform(xmlSource,new StreamResult(htmlStreamResult));
            }
            // The buffer is handed over as is, not converted to a String.
            request.setAttribute(HTML_RESULT, htmlStreamResult);
            webApp.getRequestDispatcher("/zoo.jsp").forward(request, response);
        }
        catch(Exception ex){
            throw new ServletException(ex);
        }
    }
    

    protected void doGet(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
        // GET and POST are handled identically.
        processRequest(request, response);
    }

    
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
        processRequest(request, response);
    }

    
    public String getServletInfo() {
        return "Zoo";
    }

}
