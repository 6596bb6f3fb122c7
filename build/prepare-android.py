#!/usr/bin/env python3
"""Build step run by pom.xml (generate-sources): unpacks the AARs that Maven copied to
target/aars, puts their classes on the class path (target/classes), runs Debian's aapt 1
over the app's res and every AAR's res/ to write R for the app and each library package
and the resource APK, and writes com/android/tools/test_config.properties for Robolectric."""
import glob, os, re, shutil, subprocess, sys, zipfile

root, target = sys.argv[1], sys.argv[2]
aars, work = os.path.join(target, 'aars'), os.path.join(target, 'aar-res')
classes, gen = os.path.join(target, 'classes'), os.path.join(target, 'generated-sources', 'r')
framework = '/usr/share/android-framework-res/framework-res.apk'
manifest = os.path.join(root, 'src', 'main', 'AndroidManifest.xml')
shutil.rmtree(work, ignore_errors=True)
os.makedirs(classes, exist_ok=True)
QUAL = re.compile(r'-v(\d+)(-|$)')


def fix_values(text, macros):
    text = re.sub(r'<macro name="[^"]*">[^<]*</macro>\s*', '', text)
    for name, value in macros.items():
        text = text.replace('@macro/' + name, value)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', text)
    text = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"\s*/>', r'<attr name="\1"/>', text)
    text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    return re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)


packages, resdirs = [], []
for aar in sorted(glob.glob(os.path.join(aars, '*.aar'))):
    name = os.path.basename(aar)[:-4]
    with zipfile.ZipFile(aar) as z:
        if 'classes.jar' in z.namelist():
            jar = os.path.join(work, name + '.jar')
            os.makedirs(work, exist_ok=True)
            with open(jar, 'wb') as f:
                f.write(z.read('classes.jar'))
            with zipfile.ZipFile(jar) as cj:
                for entry in cj.namelist():
                    if not entry.endswith('/') and (not entry.startswith('META-INF/') or entry.endswith('.kotlin_module')):
                        cj.extract(entry, classes)
        pkg = re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode()).group(1)
        res = [n for n in z.namelist() if n.startswith('res/') and not n.endswith('/')]
        if not res:
            continue
        macros = {}
        for n in res:
            if n.startswith('res/values') and n.endswith('.xml'):
                for m in re.finditer(r'<macro name="([^"]*)">([^<]*)</macro>', z.read(n).decode('utf-8')):
                    macros[m.group(1)] = m.group(2)
        out = os.path.join(work, name, 'res')
        for n in res:
            folder = n.split('/')[1]
            m = QUAL.search(folder)
            if m and int(m.group(1)) >= 30:
                continue
            data = z.read(n)
            if n.endswith('.xml'):
                text = data.decode('utf-8')
                if folder.startswith('values'):
                    text = fix_values(text, macros)
                else:
                    text = text.replace('"@id/', '"@+id/')
                    for k, v in macros.items():
                        text = text.replace('@macro/' + k, v)
                data = text.encode('utf-8')
            path = os.path.join(out, *n.split('/')[1:])
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, 'wb') as f:
                f.write(data)
        if pkg not in packages and pkg != 'com.elrenix.svust':
            packages.append(pkg)
        resdirs.append(out)

os.makedirs(gen, exist_ok=True)
apk = os.path.join(target, 'resources.ap_')
cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '-M', manifest, '-I', framework,
       '-S', os.path.join(root, 'src', 'main', 'res')]
for d in resdirs:
    cmd += ['-S', d]
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
cmd += ['-J', gen, '-F', apk]
subprocess.run(cmd, check=True)
# this aapt writes R.java flat into -J: place it under the app's package and copy it, with the same
# ids, for each library package
with open(os.path.join(gen, 'R.java'), encoding='utf-8') as f:
    r = f.read()
os.remove(os.path.join(gen, 'R.java'))
for pkg in ['com.elrenix.svust'] + packages:
    d = os.path.join(gen, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'R.java'), 'w', encoding='utf-8') as f:
        f.write(re.sub(r'^package [\w.]+;', 'package %s;' % pkg, r, count=1, flags=re.M))
props = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
os.makedirs(props, exist_ok=True)
with open(os.path.join(props, 'test_config.properties'), 'w') as f:
    f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.elrenix.svust\n'
            % (manifest, os.path.abspath(apk)))
