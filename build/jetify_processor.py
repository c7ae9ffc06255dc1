#!/usr/bin/env python3
"""Build step (pom, generate-sources): ARouter's route processor (arouter-compiler 1.5.2) looks up
the support library's Fragment by name and fails without it; Gradle's Jetifier rewrites that name
to androidx.fragment.app.Fragment. This does the same rewrite in the copied processor jar, so that
@Route on androidx fragments compiles. Usage: jetify_processor.py <folder with the processor jars>
"""
import os, sys, zipfile

OLD = b'android.support.v4.app.Fragment'
NEW = b'androidx.fragment.app.Fragment'
folder = sys.argv[1]
for name in os.listdir(folder):
    if not name.startswith('arouter-compiler') or not name.endswith('.jar'):
        continue
    path = os.path.join(folder, name)
    with zipfile.ZipFile(path) as z:
        items = [(i, z.read(i.filename)) for i in z.infolist()]
    changed = False
    out = []
    for info, data in items:
        if info.filename.endswith('.class'):
            # a CONSTANT_Utf8 entry: tag 1, two length bytes, the text
            old = b'\x01' + len(OLD).to_bytes(2, 'big') + OLD
            if old in data:
                data = data.replace(old, b'\x01' + len(NEW).to_bytes(2, 'big') + NEW)
                changed = True
        out.append((info, data))
    if changed:
        with zipfile.ZipFile(path + '.tmp', 'w', zipfile.ZIP_DEFLATED) as z:
            for info, data in out:
                z.writestr(info, data)
        os.replace(path + '.tmp', path)
