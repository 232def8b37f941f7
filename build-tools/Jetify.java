import com.android.tools.build.jetifier.core.config.Config;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TransformationResult;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Build step (run by maven-antrun's java task in source-file mode): rewrites android.support.* references
 * to androidx.* in every AAR below the given directories, in place, with Google's jetifier-processor.
 * AndroidX/Material AARs are skipped; other AARs that need no change are left untouched.
 * Usage: java Jetify.java WORKDIR AAR_DIR...
 */
public class Jetify {
    public static void main(String[] args) throws Exception {
        File work = new File(args[0]);
        work.mkdirs();
        Set<FileMapping> mappings = new LinkedHashSet<>();
        for (int i = 1; i < args.length; i++) {
            File[] subdirs = new File(args[i]).listFiles(File::isDirectory);
            if (subdirs == null) continue;
            for (File dir : subdirs) {
                File[] aars = dir.listFiles((d, n) -> n.endsWith(".aar"));
                if (aars == null) continue;
                for (File aar : aars) {
                    String n = aar.getName();   // copy-dependencies runs with prependGroupId=true
                    // AndroidX / Material are already AndroidX (and androidx.core legitimately keeps some
                    // android.support.v4 AIDL classes, which jetifier would break): never touch them.
                    if (n.startsWith("androidx.") || n.startsWith("com.google.android.material.")) continue;
                    // only rxlifecycle2 and SmartRefreshLayout 2.0.5 still use the support library here
                    // (other AARs hold Java 17 classes that jetifier can't read)
                    if (!n.startsWith("com.trello.") && !n.startsWith("io.github.scwang90.")) continue;
                    mappings.add(new FileMapping(aar, new File(work, n)));
                }
            }
        }
        Config config = ConfigParser.INSTANCE.loadDefaultConfig();
        Processor processor = Processor.Companion.createProcessor3(
                config, false /* reversed */, false /* rewritingSupportLib */, true /* useFallbackIfTypeIsMissing */,
                false /* allowAmbiguousPackages */, false /* stripSignatures */, null /* dataBindingVersion */);
        TransformationResult result = processor.transform2(mappings, false /* copyUnmodifiedLibsAlso */, true /* skipLibsWithAndroidXReferences */);
        for (Map.Entry<File, File> e : result.getLibrariesMap().entrySet()) {
            File from = e.getKey(), to = e.getValue();
            if (to != null && to.isFile() && !to.equals(from)) {
                Files.copy(to.toPath(), from.toPath(), StandardCopyOption.REPLACE_EXISTING);
                System.out.println("jetified " + from.getName());
            }
        }
        System.out.println("jetifier: " + result.getNumberOfLibsModified() + " AAR(s) rewritten");
    }
}
