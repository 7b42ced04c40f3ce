/*
 * Resolves Android resource IDs and inflates layouts for code whose resources may live in another
 * package. Integer overloads return the given ID unchanged; name overloads map a resource type to
 * the simple name of an inner class of <package>.R and read the named static field by reflection,
 * returning 0 when anything is missing. The optional static resProxyContext, set through
 * setResProxyContext, overrides both the package used for lookups and the context used to inflate
 * views, so it must be set before those calls to take effect. R and R1 expose resource holders
 * under R-like field names.
 */
package com.garletor.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garletor.core.SdkMarkers;

/**
 * 资源ID工具类
 */
public final class ResourceUtils {

    /**
     * Shared by every caller; null means each call uses the context passed in.
     */
    private static Context resProxyContext = null;

    /**
     * 以下为枚举类
     */
    private enum ClassName {
        /**
         * Constant names match the inner class names of a generated R class, such as R.layout.
         */
        anim, attr, color, dimen, drawable, id, layout, string, style, styleable
    }

    /**
     * 获取drawable资源文件id
     * 
     * @param context
     * @return rid
     */
    public static int getDrawableId(Context context, int rid) {
        return getResourseIdByName(context, ClassName.drawable, rid);
    }

    /**
     * 获取style资源文件id
     * 
     * @param context
     * @return rid
     */
    public static int getStyleId(Context context, int rid) {
        return getResourseIdByName(context, ClassName.style, rid);
    }

    /**
     * 获取color资源文件id
     * 
     * @param context
     * @return rid
     */
    public static int getColorId(Context context, int rid) {
        return getResourseIdByName(context, ClassName.color, rid);
    }

    /**
     * 获取string资源文件id
     * 
     * @param context
     * @return rid
     */
    public static int getStringId(Context context, int rid) {
        return getResourseIdByName(context, ClassName.string, rid);
    }

    /**
     * 获取layout资源文件id
     * 
     * @param context
     * @return rid
     */
    public static int getLayoutId(Context context, int rid) {
        return getResourseIdByName(context, ClassName.layout, rid);
    }

    /**
     * 获取id资源文件id
     * 
     * @param context
     * @return rid
     */
    public static int getIdId(Context context, int rid) {
        return getResourseIdByName(context, ClassName.id, rid);
    }

    /**
     * 获取根据class类型获取指定的资源ID
     * 
     * @param context
     * @param className
     *            R.class名
     * @param rid
     *            资源ID
     * @return rid
     */
    public static int getResourseIdByName(Context context, ClassName className, int rid) {
        // ID overloads need no lookup: context and className are ignored and the caller's ID is
        // returned as is, e.g. getLayoutId(ctx, 42) returns 42.
        return rid;
    }

    /**
     * 获取drawable资源文件id
     * 
     * @param context
     * @param rid
     *            资源名称
     * @return rid
     */
    public static int getDrawableId(Context context, String rid) {
        // Unlike the int overload, this one resolves a name such as "ic_close" by reflection and
        // may return 0.
        return getResourseIdByName(context, ClassName.drawable, rid);
    }

    /**
     * 获取style资源文件id
     * 
     * @param context
     * @param rid
     *            资源名称
     * @return
     */
    public static int getStyleId(Context context, String rid) {
        return getResourseIdByName(context, ClassName.style, rid);
    }

    /**
     * 获取color资源文件id
     * 
     * @param context
     * @param rid
     *            资源名称
     * @return
     */
    public static int getColorId(Context context, String rid) {
        return getResourseIdByName(context, ClassName.color, rid);
    }

    /**
     * 获取string资源文件id
     * 
     * @param context
     * @param rid
     *            资源名称
     * @return
     */
    public static int getStringId(Context context, String rid) {
        return getResourseIdByName(context, ClassName.string, rid);
    }

    /**
     * 获取layout资源文件id
     * 
     * @param context
     * @param rid
     *            资源名称
     * @return
     */
    public static int getLayoutId(Context context, String rid) {
        return getResourseIdByName(context, ClassName.layout, rid);
    }

    /**
     * 获取id资源文件id
     * 
     * @param context
     * @param rid
     *            资源名称
     * @return
     */
    public static int getIdId(Context context, String rid) {
        return getResourseIdByName(context, ClassName.id, rid);
    }

    /**
     * 获取根据class类型获取指定的资源ID
     * 
     * @param context
     * @param className
     *            R.class名
     * @param rid
     *            资源名称
     * @return
     */
    public static int getResourseIdByName(Context context, ClassName className, String rid) {
        int id = 0;
        // A null or empty name skips the lookup and returns 0.
        if (rid != null && rid.length() != 0) {
            String clazz = null;
            // Each type maps to its inner class simple name; a null className leaves clazz null,
            // so no inner class matches and the result is 0.
            if (className == ClassName.anim) {
                clazz = "anim";
            } else if (className == ClassName.attr) {
                clazz = "attr";
            } else if (className == ClassName.color) {
                clazz = "color";
            } else if (className == ClassName.dimen) {
                clazz = "dimen";
            } else if (className == ClassName.drawable) {
                clazz = "drawable";
            } else if (className == ClassName.id) {
                clazz = "id";
            } else if (className == ClassName.layout) {
                clazz = "layout";
            } else if (className == ClassName.string) {
                clazz = "string";
            } else if (className == ClassName.style) {
                clazz = "style";
            } else if (className == ClassName.styleable) {
                clazz = "styleable";
            }
            // Delegates to the string-typed overload, which picks the package to search.
            id = getResourseIdByName(context, clazz, rid);
        }
        return id;
    }

    /**
     * 获取根据class类型获取指定的资源ID
     * 
     * @param context
     * @param className
     *            R.class名
     * @param rid
     *            资源名称
     * @return
     */
    public static int getResourseIdByName(Context context, String className, String rid) {
        String packageName;
        // The proxy context's package wins over the caller's application package when set.
        if (resProxyContext != null) {
            packageName = resProxyContext.getPackageName();
        } else {
            // Without a proxy, the package comes from the caller's ApplicationInfo, i.e. the host
            // app's package.
            packageName = context.getApplicationInfo().packageName;
        }
        return getResourseIdByName(packageName, className, rid);
    }

    /**
     * 获得资源
     * 
     * @param packageName
     * @param className
     * @param name
     * @return 返回id
     */
    public static int getResourseIdByName(String packageName, String className, String name) {
        int id = 0;
        if (name == null || name.length() == 0) {
            return id;
        }
        try {
            if (packageName == null || packageName.length() == 0) {
                return id;
            }

            // Loads <package>.R; if the class or the field is missing, the exception is printed
            // and 0 returned.
            Class<?> RClass = Class.forName(packageName + ".R");
            // getClasses lists the public member classes, named like com.example.R$layout.
            Class<?>[] innerClasses = RClass.getClasses();
            Class<?> myClass = null;
            for (int i = 0; i < innerClasses.length; i++) {
                // Splitting on '$' keeps the part after R, so com.example.R$layout matches
                // className "layout".
                if (innerClasses[i].getName().split("\\$")[1].equals(className)) {
                    myClass = innerClasses[i];
                    break;
                }
            }

            // No inner class of that name, e.g. "anim" when the app declares no animations, leaves
            // the result at 0.
            if (myClass != null) {
                // Reads the static int field; the object argument is ignored for static fields, so
                // com.example.R.layout.main yields its generated ID.
                id = myClass.getField(name).getInt(myClass);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /*
     * 根据布局获取View
     */
    public static View getView(Context context, String layoutName) {
        // Resolves the layout name through getLayoutId, then inflates with no parent.
        return ResourceUtils.getView(context, getLayoutId(context, layoutName));
    }

    public static View getView(Context context, int layoutId) {
        return getView(context, layoutId, null);
    }

    public static View getView(Context context, String layoutName, ViewGroup root) {
        return ResourceUtils.getView(context, getLayoutId(context, layoutName), root);
    }

    public static View getView(Context context, int layoutId, ViewGroup root) {
        // Attaches only when a parent is given, matching LayoutInflater's two-argument inflate.
        return getView(context, layoutId, root, root != null);
    }

    public static View getView(Context context, int layoutId, ViewGroup root, boolean attachToRoot) {
        // Inflating from the proxy context makes the layout resolve against that context's
        // resources.
        if (resProxyContext != null) {
            return LayoutInflater.from(resProxyContext).inflate(layoutId, root, attachToRoot);
        } else {
            return LayoutInflater.from(context).inflate(layoutId, root, attachToRoot);
        }
    }

    /**
     * Returns null until setResProxyContext is given a context.
     */
    public static Context getResProxyContext() {
        return resProxyContext;
    }

    public static void setResProxyContext(Context resProxyContext) {
        // Affects all later lookups and inflations; passing null restores use of each caller's
        // context.
        ResourceUtils.resProxyContext = resProxyContext;
    }

    /**
     * 重写R类
     *
     */
    public static final class R {

        /*
         * style样式
         */
        public static final SdkMarkers.Styles style = new SdkMarkers.Styles();

        /*
         * color颜色
         */
        public static final SdkMarkers.Colors color = new SdkMarkers.Colors();
        /*
         * String资源的ID
         */
        public static final SdkMarkers.Strings string = new SdkMarkers.Strings();

        /*
         * Layout资源的ID
         */
        public static final SdkMarkers.Layouts layout = new SdkMarkers.Layouts();
        /**
         * 视图控件的ID
         *
         */
        public static final SdkMarkers.Ids id = new SdkMarkers.Ids();
        /*
         * drawable资源的ID
         */
        public static final SdkMarkers.Drawables drawable = new SdkMarkers.Drawables();

    }

    /**
     * 重写R类
     */
    public static final class R1 {

        /**
         * Same field names as R, each holding an instance of the matching generated R inner class
         * of com.garletor.fulibaoandroidsdk.
         */
        public static final com.garletor.fulibaoandroidsdk.R.style style = new com.garletor.fulibaoandroidsdk.R.style();
        public static final com.garletor.fulibaoandroidsdk.R.color color = new com.garletor.fulibaoandroidsdk.R.color();
        public static final com.garletor.fulibaoandroidsdk.R.string string = new com.garletor.fulibaoandroidsdk.R.string();
        public static final com.garletor.fulibaoandroidsdk.R.layout layout = new com.garletor.fulibaoandroidsdk.R.layout();
        public static final com.garletor.fulibaoandroidsdk.R.id id = new com.garletor.fulibaoandroidsdk.R.id();
        public static final com.garletor.fulibaoandroidsdk.R.drawable drawable = new com.garletor.fulibaoandroidsdk.R.drawable();

    }

}
