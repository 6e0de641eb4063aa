/*
 * Serves classpath resources over HTTP. getJs turns a dotted name into a classpath path, rejects
 * any path whose extension is not the name of a ContentType constant, and writes the whole
 * resource using the caller-chosen ContentType's MIME string as the content type. initBinder
 * registers an editor so that text such as "css" binds to ContentType.css.
 */
package bap.core.strongbox.controller;

import java.beans.PropertyEditorSupport;
import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.core.io.ClassPathResource;
import org.springframework.web.bind.WebDataBinder;

public class FileController{


    public void getJs(String furl, ContentType type, HttpServletResponse response) throws IOException {
        ServletOutputStream out = response.getOutputStream();
        response.setContentType(type.toString());
        // 除最后一个点（扩展名）外，其余点替换为路径分隔符
        String path = StringUtils.replace(furl, ".", "/", StringUtils.countMatches(furl, ".") - 1);
        // The content type header is already set by this point, and this gate checks only the
        // extension, which need not agree with the type argument.
        if (!isServedExtension(path)) {
            throw new FileNotFoundException(path);
        }
        // The resource is read fully into memory before any byte is written, so a missing resource
        // throws before the body starts.
        try (BufferedInputStream bis = new BufferedInputStream(new ClassPathResource(path).getInputStream())) {
            byte[] buffer = IOUtils.toByteArray(bis);
            out.write(buffer);
        }
        out.flush();
        out.close();
    }

    private static boolean isServedExtension(String path) {
        String ext = StringUtils.substringAfterLast(path, ".");
        for (ContentType t : ContentType.values()) {
            // name() is used because toString returns the MIME string; a path with no dot gives an
            // empty extension, which matches no constant.
            if (t.name().equalsIgnoreCase(ext)) {
                return true;
            }
        }
        return false;
    }

    public void initBinder(WebDataBinder binder){
        binder.registerCustomEditor(ContentType.class,new CustomContentTypeEnumEditor());
    }

    public enum ContentType{

        js("text/javascript; charset=UTF-8"),
        css("text/css; charset=UTF-8"),
        gif("image/gif"),
        jpg("image/jpg"),
        png("image/png"),
        swf("application/x-shockwave-flash"),
        cab("application/x-java-applet");

        private String description;

        private ContentType(String description) {
            this.description = description;
        }

        @Override
        public String toString() {
            return this.description;
        }

    }

    class CustomContentTypeEnumEditor extends PropertyEditorSupport{
        @Override
        public void setAsText(String text) throws IllegalArgumentException {
            // valueOf is case-sensitive and throws IllegalArgumentException for text that is not a
            // constant name, such as "JS".
            setValue(ContentType.valueOf(text));
        }
    }

}
