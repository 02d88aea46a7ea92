<%@ page contentType="text/html; charset=UTF-8" %><%= ((java.io.ByteArrayOutputStream) request.getAttribute("htmlResult")).toString("UTF-8") %>
