#!/usr/bin/env python3
"""Developer tool: finds which of src/main/java's files compile today.

Compiles every file of src/main/java with stubs/ and the R classes, drops the files that have
errors, and compiles again until what is left compiles. Prints the errors of the first round
(for the files under --show, or a count per folder), and with --write rewrites
build/excluded.txt, the list the build leaves out.

Run from the project's root; it first runs `mvn -q generate-sources -Dbuild.dir=DIR` (aapt, AARs)
unless --no-prepare:
  python3 build/grow.py --bd DIR [--show com/meldavel/monitor] [--write]
"""
import argparse, collections, os, re, subprocess, sys

ap = argparse.ArgumentParser()
ap.add_argument('--bd', default='target')
ap.add_argument('--show', action='append', default=[], help='path prefix under src/main/java whose errors to print')
ap.add_argument('--write', action='store_true')
ap.add_argument('--rounds', type=int, default=40)
ap.add_argument('--no-prepare', action='store_true')
a = ap.parse_args()
bd = os.path.abspath(a.bd)
root = os.getcwd()
if not a.no_prepare:
    r = subprocess.run(['mvn', '-q', '-B', 'generate-sources', '-Dbuild.dir=' + bd], capture_output=True, text=True)
    if r.returncode != 0:
        print((r.stdout + r.stderr)[-6000:])
        sys.exit(1)

cpf = os.path.join(bd, 'cp.txt')
if not os.path.exists(cpf) or os.path.getmtime(cpf) < os.path.getmtime('pom.xml'):
    subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.outputFile=' + cpf,
                    '-Dbuild.dir=' + bd], check=True)
cp = open(cpf).read().strip() + os.pathsep + os.path.join(bd, 'classes')

def walk(d):
    out = []
    for dp, _, fs in os.walk(d):
        out += [os.path.join(dp, f) for f in fs if f.endswith('.java')]
    return sorted(out)

main = walk(os.path.join(root, 'src/main/java'))
fixed = walk(os.path.join(root, 'stubs')) + walk(os.path.join(bd, 'generated-sources/r'))
err_re = re.compile(r'^(/[^:]+\.java):(\d+): error: (.*)$')
out_dir = os.path.join(bd, 'grow-out')
os.makedirs(out_dir, exist_ok=True)
# build/left-out.txt: files kept out on purpose (second copies; see README.md)
keep_out = set()
if os.path.exists('build/left-out.txt'):
    keep_out = {l.split('#')[0].strip() for l in open('build/left-out.txt')} - {''}
todo = [f for f in main if os.path.relpath(f, root) not in keep_out]
first = None
for rnd in range(a.rounds):
    with open(os.path.join(bd, 'grow-files.txt'), 'w') as f:
        f.write('\n'.join(todo + fixed))
    r = subprocess.run(['javac', '-J-Xmx2g', '-d', out_dir, '-cp', cp, '-proc:none', '-nowarn', '-encoding', 'UTF-8',
                        '--release', '17', '-Xmaxerrs', '100000', '-XDshould-stop.ifError=FLOW',
                        '@' + os.path.join(bd, 'grow-files.txt')], capture_output=True, text=True)
    errs = collections.OrderedDict()
    lines = r.stderr.splitlines()
    for i, l in enumerate(lines):
        m = err_re.match(l)
        if m:
            msg = m.group(3)
            # javac prints the symbol on the lines after "cannot find symbol"
            for k in range(i + 1, min(i + 5, len(lines))):
                if lines[k].strip().startswith(('symbol:', 'location:')):
                    msg += ' | ' + lines[k].strip()
            errs.setdefault(m.group(1), []).append((int(m.group(2)), msg))
    if first is None:
        first = errs
    bad = [f for f in errs if f in set(todo)]
    other = [f for f in errs if f not in set(todo)]
    if other:
        print('errors outside src/main/java (stubs or R) stop the growth:')
        for f in other:
            for ln, msg in errs[f][:20]:
                print(f'  {os.path.relpath(f, root)}:{ln}: {msg}')
        sys.exit(1)
    if r.returncode != 0 and not bad:
        print(r.stderr[-4000:])
        sys.exit(1)
    print(f'round {rnd + 1}: {len(todo)} files, {len(bad)} with errors', flush=True)
    if not bad:
        break
    bad = set(bad)
    todo = [f for f in todo if f not in bad]

rel = lambda f: os.path.relpath(f, os.path.join(root, 'src/main/java'))
if a.show:
    for f, es in first.items():
        if any(rel(f).startswith(p) for p in a.show):
            print(f'== {rel(f)}')
            for ln, msg in es[:40]:
                print(f'  {ln}: {msg}')
shown = set(todo)
left = [f for f in main if f not in shown]
by_dir = collections.Counter(os.path.dirname(rel(f)) for f in left)
print(f'compiles: {len(todo)} of {len(main)}; left out: {len(left)}')
if not a.show:
    for d, n in sorted(by_dir.items()):
        print(f'  {d}: {n}')
if a.write:
    with open('build/excluded.txt', 'w') as f:
        f.write(''.join('src/main/java/' + rel(x) + '\n' for x in left))
    print('build/excluded.txt written')
