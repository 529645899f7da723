/*
 * Makes directory creation, file creation and deletion on API 14 and later go through the
 * platform's libcore os object by reflection, and stores the errno of a failed call in the errno
 * field. Any other exception falls back to the stock File behaviour. The libcore os object is
 * looked up once and cached in a static field that every instance shares. delete empties a
 * directory recursively before removing it. The permission helpers call android.os.FileUtils by
 * reflection.
 */
package com.uc.base.aerie;

import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;

// File whose mkdir/createNewFile/delete go through libcore.io.Libcore.os on Android 4+,
// recording the errno of a failed call
public class DataStorage extends File {
	/**
	 * When false, all three overrides skip reflection and use File's own implementation.
	 */
	private static boolean nativeEnabled = true;

	/**
	 * Set only when a reflected call throws libcore.io.ErrnoException and its errno can be read.
	 * This class never clears it, so after a success it still holds the last failure's value.
	 */
	int errno;

	public DataStorage(String pathname) {
		super(pathname);
	}

	public DataStorage(File dir, String name) {
		super(dir, name);
	}

	private static Object libcoreOs;

	/**
	 * The lookup runs on first use and the result is reused. If it throws, libcoreOs stays null
	 * and the next call tries again.
	 */
	private static Object getLibcoreOs() throws ClassNotFoundException, IllegalAccessException {
		if (libcoreOs == null) {
			Class clazz = Class.forName("libcore.io.Libcore");
			libcoreOs = FieldAccessor.getFieldValue(clazz, FieldAccessor.findField(clazz, "os"));
		}
		return libcoreOs;
	}

	@Override
	public boolean mkdir() {
		if (nativeEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			try { // libcore.io.Libcore.os.mkdir(path, 0700);
				// Mode 0700 gives the owner read, write and execute and nobody else any access. A
				// normal return counts as success.
				MethodInvoker.invokeMethod(getLibcoreOs(), "mkdir", new Object[] {
						getAbsolutePath(), 0700
				}, new Class[] {
						String.class, int.class
				});
				return true;
			}
			catch (Exception e) {
				// Only an ErrnoException counts as a real failure and returns false. Any other
				// exception, such as a missing method, falls through to super.mkdir().
				if (TextUtils.equals(e.getClass().getName(), "libcore.io.ErrnoException")) {
					try {
						errno = (Integer) FieldAccessor.getFieldValueByName(e, "errno");
					}
					catch (Exception e2) {
					}
					return false;
				}
			}
		}
		return super.mkdir();
	}

	@Override
	public boolean createNewFile() throws IOException {
		if (nativeEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			FileDescriptor fd;
			try { // libcore.io.Libcore.os.open(path, O_RDWR | O_CREAT | O_EXCL, 0600);
				// Mode 0600 gives the owner read and write only.
				fd = (FileDescriptor) MethodInvoker.invokeMethod(getLibcoreOs(), "open", new Object[] {
						getAbsolutePath(), 194, 0600
				}, new Class[] {
						String.class, int.class, int.class
				});
			}
			catch (Exception e) {
				if (TextUtils.equals(e.getClass().getName(), "libcore.io.ErrnoException")) {
					try {
						errno = (Integer) FieldAccessor.getFieldValueByName(e, "errno");
					}
					catch (Exception e2) {
					}
					// An errno failure surfaces as an IOException that keeps the original
					// exception as its cause. Any other exception goes to super.createNewFile().
					throw new IOException(e.getMessage(), e);
				}
				return super.createNewFile();
			}
			// The descriptor is opened only to create the file, so it is closed at once. A failed
			// close is ignored and the method still returns true.
			if (fd != null) {
				try { // libcore.io.Libcore.os.close(fd);
					MethodInvoker.invokeMethod(getLibcoreOs(), "close", new Object[] {
							fd
					}, new Class[] {
							FileDescriptor.class
					});
				}
				catch (Exception ignored) {
				}
			}
			return true;
		}
		return super.createNewFile();
	}

	@Override
	public boolean delete() {
		boolean ok = true;
		// Children are deleted first, each through a new DataStorage, so nested directories
		// recurse. ok is ANDed, so one failed child makes the result false while the rest are
		// still attempted.
		if (isDirectory()) {
			String[] files = list();
			if (files != null) {
				for (int i = files.length - 1; i >= 0; --i) {
					DataStorage ddFile = new DataStorage(this, files[i]);
					ok &= ddFile.delete();
				}
			}
		}
		if (nativeEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			try { // libcore.io.Libcore.os.remove(path);
				MethodInvoker.invokeMethod(getLibcoreOs(), "remove", new Object[] {
						getAbsolutePath()
				}, new Class[] {
						String.class
				});
				// Removing this entry succeeded, but the result still reports any child that
				// failed.
				return ok;
			}
			catch (Exception e) {
				if (TextUtils.equals(e.getClass().getName(), "libcore.io.ErrnoException")) {
					try {
						errno = (Integer) FieldAccessor.getFieldValueByName(e, "errno");
					}
					catch (Exception e2) {
					}
					// An errno failure returns false without also trying super.delete().
					return false;
				}
			}
		}
		// The non-short-circuit & makes super.delete() run even when ok is already false.
		return ok & super.delete();
	}

	/**
	 * Walks from this path up through each parent to the root and applies 0751 to every level: all
	 * rights for the owner, read and execute for the group, execute only for others. A failure at
	 * one level makes the result false but the walk goes on.
	 */
	public final boolean ensureAncestorPermissions() {
		boolean ok = true;
		for (File file = this; file != null; file = file.getParentFile()) {
			DataStorage ddFile = new DataStorage(file.getAbsolutePath());
			if (!ddFile.setPermissions(0751)) {
				ok = false;
			}
		}
		return ok;
	}

	public final boolean setPermissions(int mode) {
		int code = -1;
		try {
			// android.os.FileUtils.setPermissions(path, mode, uid, gid)
			Class<?> clazz = Class.forName("android.os.FileUtils");
			code = (Integer) MethodInvoker.invokeMethod(clazz, "setPermissions", new Object[] {
					getAbsolutePath(), mode, -1, -1
			}, new Class[] {
					String.class, int.class, int.class, int.class
			});
		}
		catch (Exception ignore) {
		}
		// Success only when the reflected call returns 0. Any reflection failure leaves code at
		// -1, so the method returns false.
		return (code == 0);
	}
}
