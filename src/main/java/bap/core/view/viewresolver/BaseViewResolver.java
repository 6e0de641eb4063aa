/*
 * Spring view resolver that delegates by view-name prefix to one of two resolvers in an injected
 * map. Names starting with "#classes#" go to the "classes" entry and all others to "jsp".
 */
package bap.core.view.viewresolver;

import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.web.servlet.View;
import org.springframework.web.servlet.ViewResolver;

/**
 * 基础视图解析器
 *
 */
public class BaseViewResolver implements ViewResolver {

	/**
	 * Must hold "classes" and "jsp" entries before resolving; a missing key gives a null resolver
	 * and a NullPointerException.
	 */
	private Map<String, ViewResolver> resolvers;
	
	//根据viewName前缀的不同,选择不同的ViewResolver
	@Override
	public View resolveViewName(String viewName, Locale locale) throws Exception {
		String viewNameTrim = StringUtils.trim(viewName);
		if(viewNameTrim.startsWith("#classes#")){
			// Example: "#classes#admin.user.list" becomes "admin/user/list" before being handed
			// on.
			String classesViewName = StringUtils.replace(StringUtils.substringAfter(viewNameTrim, "#classes#"), ".", "/");
			ViewResolver classesResolver = resolvers.get("classes");
			return classesResolver.resolveViewName(classesViewName, locale);
		}else{
			ViewResolver jspResolver = resolvers.get("jsp");
			return jspResolver.resolveViewName(viewNameTrim, locale);
		}
	}


	public void setResolvers(Map<String, ViewResolver> resolvers) {
		this.resolvers = resolvers;
	}
	
	

}
