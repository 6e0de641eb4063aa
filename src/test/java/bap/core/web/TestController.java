/*
 * Test controller under /test: /date echoes an optional d parameter as yyyy-MM-dd, and /names runs
 * a select through the DAO inside a handler, which LogTest counts as one READ record.
 */
package bap.core.web;

import bap.core.controller.BaseController;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/** A business controller of the tests, found by the MVC context's scan. */
@Controller
@RequestMapping("/test")
public class TestController extends BaseController {

	@RequestMapping("/date")
	@ResponseBody
	public String date(@RequestParam(value = "d", required = false) Date d) {
		// A missing d arrives as null and gives the text null.
		return d == null ? "null" : new SimpleDateFormat("yyyy-MM-dd").format(d);
	}

	@RequestMapping("/names")
	@ResponseBody
	public String names() {
		return String.valueOf(baseDao.findBySql("select name from Person").size());
	}
}
