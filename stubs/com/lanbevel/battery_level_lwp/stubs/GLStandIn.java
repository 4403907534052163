/*
 * Every GL20 call goes to one proxy handler, and shader status queries always report a successful
 * compile and link, unlike real OpenGL, which can fail them.
 */
package com.lanbevel.battery_level_lwp.stubs;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * Stand-in for the GPU (not a renderer): a GL20 whose shaders and programs compile and link, whose
 * textures get names, and whose other calls do nothing and answer 0, false, null or "". It keeps
 * the clear colour and counts the draw calls.
 */
public final class GLStandIn {
	public static int drawCalls;
	public static float[] clearColor = new float[4];

	private GLStandIn() {
	}

	public static GL20 create() {
		int[] ids = { 0 };
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class }, (proxy, method, args) -> {
			switch (method.getName()) {
			case "hashCode":
				return System.identityHashCode(proxy);
			case "equals":
				return proxy == args[0];
			case "toString":
				return "GLStandIn";
			case "glCreateShader":
			case "glCreateProgram":
			case "glGenTexture":
				return ++ids[0];
			case "glGetShaderiv":
			case "glGetProgramiv":
				if ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS)
					((IntBuffer) args[2]).put(0, 1);
				return null;
			case "glClearColor":
				for (int i = 0; i < 4; i++) clearColor[i] = (float) args[i];
				return null;
			case "glDrawElements":
			case "glDrawArrays":
				drawCalls++;
				return null;
			default:
				Class<?> type = method.getReturnType();
				if (type == int.class) return 0;
				if (type == boolean.class) return false;
				if (type == float.class) return 0f;
				if (type == String.class) return "";
				return null;
			}
		});
	}
}
