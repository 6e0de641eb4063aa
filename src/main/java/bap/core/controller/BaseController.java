/*
 * Base Spring controller for other controllers to extend: it holds an injected BaseDao and hands
 * binder registration to the strongbox BaseController.
 */
package bap.core.controller;

import bap.core.dao.BaseDao;

import javax.annotation.Resource;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;

/**
 * 基础controller 
 * <pre>
 * 1.提供baseDao 引用
 * 2.注册bean 参数
 * 3.基础其他业务controller
 */
@Controller
public class BaseController{

	@Resource
	protected BaseDao baseDao;
	
	/**
	 * 注册bean
	 * @param binder
	 */
	@InitBinder
	public void initBinder(WebDataBinder binder) {
		// A new delegate is built on every binder initialization.
		bap.core.strongbox.controller.BaseController controller = new bap.core.strongbox.controller.BaseController();
		controller.initBinder(binder);
	}
	
	public void setBaseDao(BaseDao baseDao) {
		this.baseDao = baseDao;
	}

	public BaseDao getBaseDao() {
		return baseDao;
	}
}
