// Stand-in for the component-routing library (not served by Maven Central): only the members that
// the program calls, doing their work plainly (services, module applications, routes).
package com.xiaojinzi.component.bean;

import java.util.ArrayList;
import java.util.List;

/** One route: the activity that it opens. */
public class RouterBean {
    private String desc;
    private Class<?> targetClass;
    private List<Object> pageInterceptors = new ArrayList<>();

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public void setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    public List<Object> getPageInterceptors() {
        return pageInterceptors;
    }

    public void setPageInterceptors(List<?> pageInterceptors) {
        this.pageInterceptors = new ArrayList<>(pageInterceptors);
    }
}
