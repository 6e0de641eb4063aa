/*
 * Serves files under /base/file/{ClassPath}/{type} by passing the path segment and content type to
 * a strongbox FileController, which writes the response.
 */
package bap.core.controller;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 文件加载 controller
 */
@Controller
@RequestMapping("/base")
public class FileController extends BaseController{

	/**
	 * The controller is a default singleton bean, so every request shares this one delegate.
	 */
	private final bap.core.strongbox.controller.FileController fileController = new bap.core.strongbox.controller.FileController();
	
	/**
	 * A type segment that cannot convert to ContentType fails binding before getJs runs.
	 */
	@RequestMapping("/file/{ClassPath}/{type}")
	public void getJs(@PathVariable("ClassPath") String classPath, @PathVariable("type") bap.core.strongbox.controller.FileController.ContentType type, HttpServletResponse response) throws IOException {
		fileController.getJs(classPath, type, response);
	}
	
	/**
	 * Replaces the inherited binder setup, so BaseController's registration does not run for this
	 * controller.
	 */
	@Override
	@InitBinder
	public void initBinder(WebDataBinder binder) {
		fileController.initBinder(binder);
	}

}
