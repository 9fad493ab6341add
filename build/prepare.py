#!/usr/bin/env python3
"""Build step run by Maven at generate-sources (argument: "true" to compile the whole tree).

1. Copies the sources that the build compiles into target/src-build: every file under src/main/java
   that a line of build/include/*.list names (paths relative to src/main/java; Ant-style * and **
   patterns work), or all of them with "true"; the first commit's R files always stay out (aapt
   makes R); all of stubs/ comes too.
2. Unpacks the AARs that maven-dependency-plugin copied to target/aar: classes into target/classes,
   res/ made readable by Debian's aapt 1 (see fix_res).
3. Runs aapt: R.java for every R package (build/r-packages.txt and the AARs') into
   target/generated-sources/r, and the resource apk target/resources.ap_ that Robolectric loads.
4. Builds the engines' stand-in JNI libraries from stubs/native/*.c into target/native.
"""
import fnmatch, glob, os, re, shutil, subprocess, sys, zipfile

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.join(base, 'target')
whole = len(sys.argv) > 1 and sys.argv[1] == 'true'
R_FILE = re.compile(r'(^|/)R(\$\w+)?\.java$')


def pattern(p):
    p = p.strip().replace('.', r'\.')
    p = p.replace('**/', '\0').replace('**', '\1').replace('*', '[^/]*').replace('?', '[^/]')
    return re.compile('^' + p.replace('\0', '(.*/)?').replace('\1', '.*') + '$')


def copy_sources():
    out = os.path.join(target, 'src-build')
    shutil.rmtree(out, ignore_errors=True)
    src = os.path.join(base, 'src/main/java')
    plain, globs = set(), []
    for lst in sorted(glob.glob(os.path.join(base, 'build/include/*.list'))):
        for line in open(lst, encoding='utf-8'):
            line = line.split('#', 1)[0].strip()
            if line:
                (globs.append(pattern(line)) if any(c in line for c in '*?') else plain.add(line))
    for d, _, fs in os.walk(src):
        for f in fs:
            rel = os.path.relpath(os.path.join(d, f), src)
            if not f.endswith(('.kt', '.java')) or R_FILE.search(rel):
                continue
            if whole or rel in plain or any(g.match(rel) for g in globs):
                dst = os.path.join(out, 'main', rel)
                os.makedirs(os.path.dirname(dst), exist_ok=True)
                shutil.copy2(os.path.join(d, f), dst)
    stubs = os.path.join(base, 'stubs')
    for d, _, fs in os.walk(stubs):
        for f in fs:
            if f.endswith(('.kt', '.java')):
                dst = os.path.join(out, 'stubs', os.path.relpath(os.path.join(d, f), stubs))
                os.makedirs(os.path.dirname(dst), exist_ok=True)
                shutil.copy2(os.path.join(d, f), dst)


def fix_res(res):
    """aapt 1 reads no <id> tags, no format on an android: attr, no attr named twice in one
    styleable, and no @id/ reference to an id that a later layout creates."""
    for d, _, fs in os.walk(res):
        values = os.path.basename(d).startswith('values')
        for f in fs:
            if not f.endswith('.xml'):
                continue
            p = os.path.join(d, f)
            s = open(p, encoding='utf-8').read()
            if not values:
                t = s.replace('"@id/', '"@+id/')
            else:
                t = re.sub(r'(<attr) format="\w+" (name="android:)', r'\1 \2', s)
                t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)

                def dedupe(m):
                    seen = set()

                    def one(a):
                        if a.group(1) in seen:
                            return ''
                        seen.add(a.group(1))
                        return a.group(0)
                    return re.sub(r'<attr name="([^"]+)"\s*/>', one, m.group(0))
                t = re.sub(r'<declare-styleable.*?</declare-styleable>', dedupe, t, flags=re.S)
            if t != s:
                open(p, 'w', encoding='utf-8').write(t)


def unpack_aars():
    res_dirs, packages = [], []
    classes = os.path.join(target, 'classes')
    for aar in sorted(glob.glob(os.path.join(target, 'aar/*.aar'))):
        d = aar[:-4]
        stamp = os.path.join(d, '.done')
        if not os.path.exists(stamp):
            shutil.rmtree(d, ignore_errors=True)
            zipfile.ZipFile(aar).extractall(d)
            if os.path.isdir(os.path.join(d, 'res')):
                fix_res(os.path.join(d, 'res'))
            open(stamp, 'w').close()
        jar = os.path.join(d, 'classes.jar')
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes, [n for n in z.namelist() if n.endswith(('.class', '.kotlin_module'))])
        m = re.search(r'package="([^"]+)"', open(os.path.join(d, 'AndroidManifest.xml'), encoding='utf-8').read())
        res = os.path.join(d, 'res')
        if os.path.isdir(res) and os.listdir(res):
            res_dirs.append(res)
            packages.append(m.group(1))
    return res_dirs, packages


def run_aapt(res_dirs, aar_packages):
    gen = os.path.join(target, 'generated-sources/r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    own = [l.strip() for l in open(os.path.join(base, 'build/r-packages.txt')) if l.strip()]
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', os.path.join(base, 'src/main/AndroidManifest.xml'),
           '-S', os.path.join(base, 'src/main/res')]
    for r in res_dirs:
        cmd += ['-S', r]
    cmd += ['-I', '/usr/share/android-framework-res/framework-res.apk', '-J', gen,
            '-F', os.path.join(target, 'resources.ap_'), '--extra-packages', ':'.join(own + aar_packages)]
    if os.path.isdir(os.path.join(base, 'src/main/assets')):
        cmd += ['-A', os.path.join(base, 'src/main/assets')]
    subprocess.run(cmd, check=True)
    cfg = os.path.join(target, 'test-classes/com/android/tools')
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\n' % os.path.join(target, 'resources.ap_'))
        f.write('android_merged_manifest=%s\n' % os.path.join(base, 'src/main/AndroidManifest.xml'))
        f.write('android_merged_assets=%s\n' % os.path.join(base, 'src/main/assets'))
        f.write('android_custom_package=%s\n' % own[0])


def build_native():
    out = os.path.join(target, 'native')
    os.makedirs(out, exist_ok=True)
    java_home = os.environ.get('JAVA_HOME') or os.path.dirname(os.path.dirname(os.path.realpath(shutil.which('javac'))))
    inc = ['-I', os.path.join(java_home, 'include'), '-I', os.path.join(java_home, 'include/linux')]
    for c in sorted(glob.glob(os.path.join(base, 'stubs/native/*.c'))):
        so = os.path.join(out, 'lib%s.so' % os.path.basename(c)[:-2])
        subprocess.run(['gcc', '-shared', '-fPIC', '-O1', '-o', so, c] + inc, check=True)


os.makedirs(os.path.join(target, 'classes'), exist_ok=True)
copy_sources()
run_aapt(*unpack_aars())
build_native()
