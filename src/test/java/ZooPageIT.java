/*
 * Integration test against a server already listening on localhost port 8080: it fetches the zoo
 * page, checks its status and content type, and compares the body with the animal names in the
 * webapp's XML data file and with the POST response.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.NodeList;

public class ZooPageIT {
    private static String fetch(String method) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:8080/zoo").openConnection();
        connection.setRequestMethod(method);
        assertEquals(200, connection.getResponseCode());
        // Spaces are stripped and case is lowered, so a header such as text/html; charset=UTF-8
        // also passes.
        assertEquals("text/html;charset=utf-8", connection.getContentType().replace(" ", "").toLowerCase());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        return body.toString("UTF-8");
    }

    @Test
    public void getShowsEveryAnimalOfTheDataFile() throws Exception {
        String page = fetch("GET");
        NodeList names = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse("src/main/webapp/WEB-INF/zoo.xml").getElementsByTagName("name");
        for (int i = 0; i < names.getLength(); i++) {
            // Each name must appear as the whole text of a table cell, not just anywhere in the
            // page.
            assertTrue(page.contains("<td>" + names.item(i).getTextContent() + "</td>"));
        }
    }

    @Test
    public void postGivesTheSamePage() throws Exception {
        assertEquals(fetch("GET"), fetch("POST"));
    }
}
