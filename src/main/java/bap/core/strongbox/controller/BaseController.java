/*
 * Base for controllers whose initBinder registers a yyyy-MM-dd date editor that turns blank input
 * into null.
 */
package bap.core.strongbox.controller;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.springframework.beans.propertyeditors.CustomDateEditor;
import org.springframework.web.bind.WebDataBinder;

public class BaseController {

	/**
	 * 注册日期编辑器：yyyy-MM-dd，空文本为null
	 */
	public void initBinder(WebDataBinder binder) {
		binder.registerCustomEditor(Date.class, new CustomDateEditor(new SimpleDateFormat("yyyy-MM-dd"), true));
	}
}
