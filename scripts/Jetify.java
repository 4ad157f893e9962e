// Rewrites the support-library names in a jar's classes to their androidx names, as Android's jetifier does at build
// time, for the libraries published against the support library (SmartRefreshLayout 2.x). Usage: Jetify in.jar outDir
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Copies each class of the input jar into outDir at the same entry path, with every type name
 * passed through the prefix table below.
 */
public class Jetify {
    /**
     * Pairs of old and new internal-name prefixes. Only the first matching pair is applied, so a
     * specific entry must come before a shorter prefix it falls under, such as the ViewPager entry
     * before android/support/v4/view/.
     */
    static final String[][] NAMES = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/v4/app/", "androidx/fragment/app/"},
        {"android/support/v4/content/", "androidx/core/content/"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    };

    public static void main(String[] args) throws Exception {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (String[] n : NAMES) {
                    // The rest of the name is kept:
                    // android/support/v4/view/ViewPager$OnPageChangeListener becomes
                    // androidx/viewpager/widget/ViewPager$OnPageChangeListener.
                    if (name.startsWith(n[0])) return n[1] + name.substring(n[0].length());
                }
                // Names that match no prefix, such as java/lang/String, pass through unchanged.
                return name;
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Directories and non-class entries are skipped, so resources are not copied to
                // outDir.
                if (e.isDirectory() || !e.getName().endsWith(".class")) continue;
                ClassWriter out = new ClassWriter(0);
                // readAllBytes reads only the current entry. ClassRemapper sends the type names
                // inside descriptors and signatures through map.
                new ClassReader(in.readAllBytes()).accept(new ClassRemapper(out, remapper), 0);
                Path p = Paths.get(args[1], e.getName());
                Files.createDirectories(p.getParent());
                Files.write(p, out.toByteArray());
            }
        }
    }
}
