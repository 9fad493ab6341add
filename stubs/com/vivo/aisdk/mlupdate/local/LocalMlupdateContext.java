// Stand-in for the AI SDK's model-update client context (the maker's SDK, outside code that can't
// be had): the calling package's name, version and context, as the update service wants them.
package com.vivo.aisdk.mlupdate.local;

import android.content.Context;

public final class LocalMlupdateContext {
    private LocalMlupdateContext() {
    }

    public static final class Params {
        final String pkgName;
        final String pkgVer;
        final int pkgVerCode;
        final Context context;

        Params(Builder builder) {
            pkgName = builder.pkgName;
            pkgVer = builder.pkgVer;
            pkgVerCode = builder.pkgVerCode;
            context = builder.context;
        }

        public static final class Builder {
            private String pkgName;
            private String pkgVer;
            private int pkgVerCode;
            private Context context;

            public Builder withPkgName(String pkgName) {
                this.pkgName = pkgName;
                return this;
            }

            public Builder withPkgVer(String pkgVer) {
                this.pkgVer = pkgVer;
                return this;
            }

            public Builder withPkgVerCode(int pkgVerCode) {
                this.pkgVerCode = pkgVerCode;
                return this;
            }

            public Builder withContext(Context context) {
                this.context = context;
                return this;
            }

            public Params build() {
                return new Params(this);
            }
        }
    }
}
