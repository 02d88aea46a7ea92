/*
 * Runs ZooServlet against Mockito mocks of its config and context, checking that init rejects a
 * missing data file and that simultaneous GET requests on a freshly initialised servlet all
 * succeed.
 */
import static org.mockito.Mockito.*;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.*;

import javax.servlet.*;
import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class ZooServletTest {
    /**
     * The context resolves real paths under src/main/webapp and keeps attributes in a thread-safe
     * map, so values the servlet stores can be read back from any thread.
     */
    private static ServletConfig config(String xml) {
        Map<String, Object> attributes = new ConcurrentHashMap<>();
        ServletContext webApp = mock(ServletContext.class);
        // For example /WEB-INF/zoo.xml becomes src/main/webapp/WEB-INF/zoo.xml, relative to the
        // working directory.
        when(webApp.getRealPath(anyString())).thenAnswer(call -> "src/main/webapp" + call.getArgument(0));
        doAnswer(call -> attributes.put(call.getArgument(0), call.getArgument(1))).when(webApp).setAttribute(anyString(), any());
        when(webApp.getAttribute(anyString())).thenAnswer(call -> attributes.get(call.getArgument(0)));
        when(webApp.getRequestDispatcher("/zoo.jsp")).thenReturn(mock(RequestDispatcher.class));
        ServletConfig config = mock(ServletConfig.class);
        when(config.getServletContext()).thenReturn(webApp);
        when(config.getInitParameter(ZooServlet.XSLT_NAME)).thenReturn("/WEB-INF/zoo.xsl");
        when(config.getInitParameter(ZooServlet.XML_NAME)).thenReturn(xml);
        return config;
    }

    @Test(expected = ServletException.class)
    public void initFailsWhenTheDataFileIsMissing() throws Exception {
        new ZooServlet().init(config("/WEB-INF/missing.xml"));
    }

    @Test
    public void concurrentRequestsAllGetThePage() throws Exception {
        ExecutorService pool = Executors.newFixedThreadPool(8);
        // Each of the 50 rounds initialises a new servlet and then sends it 8 concurrent GETs.
        for (int i = 0; i < 50; i++) {
            ZooServlet servlet = new ZooServlet();
            servlet.init(config("/WEB-INF/zoo.xml"));
            Callable<Object> get = () -> {
                servlet.doGet(mock(HttpServletRequest.class), null);
                return null;
            };
            for (Future<Object> request : pool.invokeAll(Collections.nCopies(8, get))) {
                // get rethrows any exception from doGet wrapped in an ExecutionException, which
                // fails the test.
                request.get();
            }
        }
        pool.shutdown();
    }
}
