/*
 * Looks up Android resource IDs by type and name at runtime through a lazily created singleton
 * that holds the application context. The per-type instance helpers all delegate to the static
 * getResourceId, which caches the package name in a static field and throws when no identifier
 * matches; dimenVal builds on dimen. The styleable helpers instead read the app's generated
 * R$styleable class by reflection and cast the field's value to an int array or an Integer.
 */
package com.torrenex.view.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import java.lang.reflect.Field;

/**
 * <pre>
 * 描述:	资源文件操作
 * </pre>
 */
public final class ResUtil {

	/**
	 * Filled by the first getResourceId call and reused afterwards, whichever context later calls
	 * pass.
	 */
	private static String mPackageName = "";
	private static ResUtil instance = null;
	private Context context;

	private ResUtil(Context context) {
		super();
		// Keeping the application context means the singleton never holds on to an activity passed
		// by a caller.
		this.context = context.getApplicationContext();
	}

	/**
	 * 获取单例，内部持有ApplicationContext
	 */
	public static synchronized ResUtil get(Context context) {
		// Only the first caller's context is used; contexts passed on later calls are ignored.
		if (instance == null)
			instance = new ResUtil(context);
		return instance;
	}

	public int layout(String id) {
		return getResourceId(context, "layout", id);
	}

	public int id(String id) {
		return getResourceId(context, "id", id);
	}

	public int drawable(String id) {
		return getResourceId(context, "drawable", id);
	}

	public int style(String id) {
		return getResourceId(context, "style", id);
	}

	public int string(String id) {
		return getResourceId(context, "string", id);
	}

	public int color(String id) {
		return getResourceId(context, "color", id);
	}

	public int dimen(String id) {
		return getResourceId(context, "dimen", id);
	}

	/**
	 * 资源的Raw文件夹中的文件
	 * 
	 * @param id
	 * @return
	 */
	public int raw(String id) {
		return getResourceId(context, "raw", id);
	}

	public int anim(String id) {
		return getResourceId(context, "anim", id);
	}

	public int styleable(String id) {
		return getResourceId(context, "styleable", id);
	}

	/**
	 * 获取资源文件的ID
	 * 
	 * @param context
	 * @param defType
	 * @param name
	 * @return
	 */
	public static int getResourceId(Context context, String defType, String name) {
		Resources res = context.getResources();
		if (TextUtils.isEmpty(mPackageName)) {
			mPackageName = context.getPackageName();
		}
		int resId = res.getIdentifier(name, defType, mPackageName);
		// getIdentifier returns 0 when nothing matches, so a missing resource surfaces here as an
		// exception instead of an unusable ID.
		if (resId <= 0) {
			throw new RuntimeException("获取资源ID失败:(packageName=" + mPackageName
					+ " type=" + defType + " name=" + name);
		}
		return resId;
	}

	/**
	 * 获取Dimension资源的像素值
	 * 
	 * @param namestr
	 * @return
	 */
	public float dimenVal(String namestr) {
		// getDimension converts the dp or sp value into pixels for the current display metrics.
		float value = context.getResources().getDimension(this.dimen(namestr));
		return value;
	}

	/**
	 * 通过反射获取styleable的属性ID数组
	 * 
	 * @param context
	 * @param attributeName
	 * @return
	 */
	public static int[] getStyleableArrts(Context context, String attributeName) {
		Object obj = getResourceDeclareStyleableIntArray(context, attributeName);
		return (int[]) obj;
	}

	/**
	 * 获取styleable属性的索引值
	 * 
	 * @param context
	 * @param attributeName
	 * @return
	 */
	public static int getStyleable(Context context, String attributeName) {
		Object obj = getResourceDeclareStyleableIntArray(context, attributeName);
		// A missing field makes the lookup return null, and unboxing null throws
		// NullPointerException.
		return (Integer) obj;
	}

	/**
	 * 通过反射获取styleable的属性
	 * 
	 * @param context
	 *            any context of your application
	 * @param attributeName
	 *            attribute variable name (case-sensitive)
	 * @return the related attribute(s), null otherwise
	 */
	private static final Object getResourceDeclareStyleableIntArray(Context context, String attributeName) {
		Object result = null;
		try {
			String packageName = context.getPackageName();
			// R$styleable is the nested class generated for declare-styleable entries in the app's
			// own package.
			Class<?> styleableClass = Class.forName(packageName + ".R" + "$styleable");
			Field[] fields = styleableClass.getFields();
			for (Field item : fields) {
				if (item.getName().equals(attributeName)) {
					// The fields are static, so get takes null; the first field whose name matches
					// exactly, case included, is returned.
					result = item.get(null);
					return result;
				}
			}
		} catch (Throwable e) {
			// Any failure, such as a missing R class, is printed and null is returned.
			e.printStackTrace();
		}
		return result;
	}

	public static int getStyleableId(Context context, String name) {
		// Unlike getResourceId, this returns 0 instead of throwing when nothing matches, and it
		// skips the cached package name.
		int resId = context.getApplicationContext().getResources().getIdentifier(name, "styleable", context.getPackageName());
		return resId;
	}

}
