/*
 * Maps library names to Android file names of the form lib<name>.so and back, reports which CPU
 * ABIs the device supports, and passes loads straight to System.load and System.loadLibrary.
 */
package unnamed;

public final class AndroidNativeLoader implements NativeLoader.Delegate {

    @Override
    public String getLibraryFileName(String libName) {
        // Already a full library file name of the form "lib<libname>.so"
        if (libName.startsWith("lib") && libName.endsWith(".so")) {
            return libName;
        }
        return System.mapLibraryName(libName);
    }

    @Override
    public String getLibraryBaseName(String filename) {
        // Assumes the name has a three-character "lib" prefix and a three-character ".so" suffix.
        // For example, "libfoo.so" (length 9) becomes substring(3, 6), which is "foo". A name
        // shorter than six characters makes substring throw.
        return filename.substring(3, filename.length() - 3); // Remove lib and .so
    }

    @Override
    public String[] getSupportedAbis() {
        // From API 21 onward the non-empty SUPPORTED_ABIS list is returned as it is. Older devices
        // fall back to CPU_ABI, followed by CPU_ABI2 only when CPU_ABI2 is non-empty.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && android.os.Build.SUPPORTED_ABIS.length > 0) {
            return android.os.Build.SUPPORTED_ABIS;
        }
        final String cpuAbi2 = android.os.Build.CPU_ABI2;
        if (!StringUtils.isEmpty(cpuAbi2)) {
            return new String[] {android.os.Build.CPU_ABI, cpuAbi2};
        }
        return new String[] {android.os.Build.CPU_ABI};
    }


    @Override
    public void loadAbsolutePath(String path) {
        System.load(path);
    }

    @Override
    public void loadLibrary(String name) {
        System.loadLibrary(name);
    }

}
