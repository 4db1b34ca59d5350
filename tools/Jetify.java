// Rewrites a jar's android.support.* references to their androidx names, as Gradle's jetifier does.
import java.io.*;
import java.nio.file.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

public class Jetify {
    /**
     * Pairs of an old internal-name prefix and its replacement. Order matters because the first
     * matching prefix wins, so each specific class comes before the package prefix it lies under,
     * as ViewPager comes before android/support/v4/view/.
     */
    static final String[][] MAP = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
        {"android/support/v4/content/", "androidx/core/content/"},
        {"android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"},
        {"android/support/v4/app/DialogFragment", "androidx/fragment/app/DialogFragment"},
        {"android/support/v4/app/ListFragment", "androidx/fragment/app/ListFragment"},
        {"android/support/v4/app/", "androidx/core/app/"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
    };

    public static void main(String[] args) throws IOException {
        // The rewritten jar goes to a sibling .tmp file, and the input is replaced only after it
        // has been read whole.
        Path jar = Paths.get(args[0]), out = Paths.get(args[0] + ".tmp");
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                // Prefix matching also catches longer and nested names. For example,
                // android/support/v4/app/FragmentManager matches the Fragment entry and becomes
                // androidx/fragment/app/FragmentManager. A name with no match passes through
                // unchanged.
                for (String[] m : MAP) if (name.startsWith(m[0])) return m[1] + name.substring(m[0].length());
                return name;
            }
        };
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar));
             ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(out))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] bytes = in.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    // Flag 0 keeps the frames and stack sizes as read, which renaming leaves
                    // valid.
                    ClassWriter w = new ClassWriter(0);
                    new ClassReader(bytes).accept(new ClassRemapper(w, remapper), 0);
                    bytes = w.toByteArray();
                }
                // A fresh entry carries only the name, because a size or checksum copied from the
                // old entry would not match the rewritten class bytes.
                zip.putNextEntry(new ZipEntry(e.getName()));
                zip.write(bytes);
            }
        }
        Files.move(out, jar, StandardCopyOption.REPLACE_EXISTING);
    }
}
