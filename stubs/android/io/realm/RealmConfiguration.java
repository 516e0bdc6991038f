// Stand-in for the io.realm runtime (Realm Java's RealmConfiguration): a realm file name under the app's
// files folder and the @RealmModule objects whose classes it stores.
package io.realm;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RealmConfiguration {
    private final String path;
    private final List<Object> modules;

    private RealmConfiguration(String path, List<Object> modules) {
        this.path = path;
        this.modules = Collections.unmodifiableList(modules);
    }

    public String getPath() {
        return path;
    }

    List<Object> getModules() {
        return modules;
    }

    public static class Builder {
        private String name = "default.realm";
        private final List<Object> modules = new ArrayList<>();

        public Builder() {
            if (Realm.filesDir == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
        }

        public Builder name(String filename) {
            // The name is taken unchecked, whereas Realm rejects a null or empty file name with
            // IllegalArgumentException.
            this.name = filename;
            return this;
        }

        public Builder modules(Object baseModule, Object... additionalModules) {
            modules.clear();
            modules.add(baseModule);
            modules.addAll(Arrays.asList(additionalModules));
            return this;
        }

        public RealmConfiguration build() {
            if (modules.isEmpty()) {
                throw new IllegalStateException("No module given: this runtime has no default module");
            }
            return new RealmConfiguration(new File(Realm.filesDir, name).getAbsolutePath(), new ArrayList<>(modules));
        }
    }
}
