import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;

import org.junit.Test;

public class ZooServletTest {
    @Test(expected = ServletException.class)
    public void initFailsWhenTheDataFileIsMissing() throws Exception {
        ServletContext webApp = mock(ServletContext.class);
        when(webApp.getRealPath(anyString())).thenAnswer(call -> "src/main/webapp" + call.getArgument(0));
        ServletConfig config = mock(ServletConfig.class);
        when(config.getServletContext()).thenReturn(webApp);
        when(config.getInitParameter(ZooServlet.XSLT_NAME)).thenReturn("/WEB-INF/zoo.xsl");
        when(config.getInitParameter(ZooServlet.XML_NAME)).thenReturn("/WEB-INF/missing.xml");
        new ZooServlet().init(config);
    }
}
