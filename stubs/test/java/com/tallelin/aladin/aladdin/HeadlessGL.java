// Stand-in for the renderer: the headless backend has no GL, so this proxy answers every GL20
// call with a plain default (shaders and programs are created, compiled and linked), letting textures, atlases,
// SpriteBatch, Stage and FreeType fonts run in tests. Nothing is drawn.
package com.tallelin.aladin.aladdin;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

public class HeadlessGL {

	public static void install() {
		GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
				(proxy, method, args) -> {
					String name = method.getName();
					if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
						((IntBuffer) args[2]).put(0, 1);
					}
					Class<?> type = method.getReturnType();
					if (type == String.class) return "";
					if (type == boolean.class) return false;
					// Every created object gets handle 1, unlike a real driver's distinct names.
					if (type == int.class) return name.startsWith("glCreate") ? 1 : 0;
					if (type == float.class) return 0f;
					return null;
				});
		Gdx.gl = gl;
		Gdx.gl20 = gl;
	}
}
