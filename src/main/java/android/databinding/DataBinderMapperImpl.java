/*
 * Resolves layouts to data binding classes purely by reflection and naming. getDataBinder turns a
 * layout id into its entry name, builds a class name with bindingName and invokes that class's
 * static bind. getLayoutId goes the other way, turning a root tag into a layout id by reading the
 * matching int field of the layout resource class.
 */
package android.databinding;

import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 布局到绑定类的对照（本来由数据绑定编译器生成，DataBindingUtil 按这个类名建它）：布局 x_y 的绑定类是
 * net.cylalix.app.eyu.databinding.XYBinding，由它的 bind(View, DataBindingComponent) 建；
 * 没有这个类的布局没有绑定。
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Ends with a dot so a simple class name can be appended directly.
     */
    private static final String BINDING_PACKAGE = "net.cylalix.app.eyu.databinding.";
    /**
     * Written with $ because Class.forName needs the binary name of the nested layout class.
     */
    private static final String LAYOUT_CLASS = "net.cylalix.app.eyu.R$layout";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        String layout = view.getResources().getResourceEntryName(layoutId);
        Class<?> binding;
        try {
            binding = Class.forName(BINDING_PACKAGE + bindingName(layout));
        } catch (ClassNotFoundException e) {
            return null;
        }
        try {
            Method bind = binding.getMethod("bind", View.class, DataBindingComponent.class);
            // bind is static, so the receiver is null.
            return (ViewDataBinding) bind.invoke(null, view, component);
        } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper so that an unchecked exception thrown inside bind
            // reaches the caller as itself; a checked one is wrapped once.
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (NoSuchMethodException | IllegalAccessException e) {
            throw new IllegalStateException(binding.getName(), e);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // 应用没有根是 <merge> 的绑定布局
        return null;
    }

    /** 根视图的标签 layout/x_y_0 对应的布局编号，不认识的为 0 */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null || !tag.startsWith("layout/")) {
            return 0;
        }
        String layout = tag.substring("layout/".length());
        // Drops the trailing index: layout/activity_main_0 gives activity_main_0, then
        // activity_main; with no underscore after the first character, the name is used whole.
        int end = layout.lastIndexOf('_');
        if (end > 0) {
            layout = layout.substring(0, end);
        }
        try {
            return Class.forName(LAYOUT_CLASS).getField(layout).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    /** 应用的绑定类用数字写变量编号，没有 BR 的名字表 */
    @Override
    public String convertBrIdToString(int id) {
        return null;
    }

    /** activity_system_web → ActivitySystemWebBinding */
    static String bindingName(String layout) {
        StringBuilder name = new StringBuilder();
        // Empty parts from doubled or edge underscores are skipped, so a__b gives ABBinding; only
        // the first letter of each part is uppercased.
        for (String part : layout.split("_")) {
            if (!part.isEmpty()) {
                name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        return name.append("Binding").toString();
    }
}
