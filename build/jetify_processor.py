#!/usr/bin/env python3
"""Build step: what Gradle's Jetifier does, for the two ARouter artifacts, which were built
against the old support library. It rewrites the support-library class names in their class
files to the androidx names, entry by entry in each class's constant pool.

- arouter-compiler (the annotation processor, pom: generate-sources) looks up the support
  Fragment by name and fails without it.
- arouter-api (unpacked by build/prepare.sh) calls ActivityCompat/ActivityOptionsCompat and
  tests `instanceof` the support Fragment when it navigates.

Usage: jetify_processor.py <folder with the processor jars> | --classes <folder of class files>
"""
import os, struct, sys, zipfile

NAMES = {
    'android/support/v4/app/Fragment': 'androidx/fragment/app/Fragment',
    'android/support/v4/app/FragmentActivity': 'androidx/fragment/app/FragmentActivity',
    'android/support/v4/app/ActivityCompat': 'androidx/core/app/ActivityCompat',
    'android/support/v4/app/ActivityOptionsCompat': 'androidx/core/app/ActivityOptionsCompat',
}
PAIRS = sorted([(o.encode(), n.encode()) for o, n in NAMES.items()] +
               [(o.replace('/', '.').encode(), n.replace('/', '.').encode()) for o, n in NAMES.items()],
               key=lambda p: -len(p[0]))
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def rename(text):
    # whole names only: the text must not go on with more of a class name
    for old, new in PAIRS:
        i = 0
        while (i := text.find(old, i)) >= 0:
            end = i + len(old)
            if end < len(text) and (chr(text[end]).isalnum() or text[end] in b'_$'):
                i = end
                continue
            text = text[:i] + new + text[end:]
            i += len(new)
    return text


def jetify(data):
    if data[:4] != b'\xca\xfe\xba\xbe':
        return data
    count = struct.unpack('>H', data[8:10])[0]
    out, pos, i = [data[:10]], 10, 1
    while i < count:
        tag = data[pos]
        if tag == 1:
            n = struct.unpack('>H', data[pos + 1:pos + 3])[0]
            text = rename(data[pos + 3:pos + 3 + n])
            out.append(b'\x01' + struct.pack('>H', len(text)) + text)
            pos += 3 + n
        else:
            out.append(data[pos:pos + 1 + SIZES[tag]])
            pos += 1 + SIZES[tag]
        i += 2 if tag in (5, 6) else 1
    out.append(data[pos:])
    return b''.join(out)


if sys.argv[1] == '--classes':
    for dp, _, fs in os.walk(sys.argv[2]):
        for f in fs:
            if f.endswith('.class'):
                p = os.path.join(dp, f)
                with open(p, 'rb') as fh:
                    data = fh.read()
                new = jetify(data)
                if new != data:
                    with open(p, 'wb') as fh:
                        fh.write(new)
    sys.exit(0)

folder = sys.argv[1]
for name in os.listdir(folder):
    if not name.startswith('arouter-compiler') or not name.endswith('.jar'):
        continue
    path = os.path.join(folder, name)
    with zipfile.ZipFile(path) as z:
        items = [(i, z.read(i.filename)) for i in z.infolist()]
    out = [(info, jetify(data) if info.filename.endswith('.class') else data) for info, data in items]
    if any(a[1] != b[1] for a, b in zip(items, out)):
        with zipfile.ZipFile(path + '.tmp', 'w', zipfile.ZIP_DEFLATED) as z:
            for info, data in out:
                z.writestr(info, data)
        os.replace(path + '.tmp', path)
