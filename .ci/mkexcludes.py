#!/usr/bin/env python3
"""Rewrites the pom's compiler excludes: every src/main/java file not in target/compile-closure/compiling.txt."""
import os, sys, re
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
src = os.path.join(root, 'src/main/java')
compiling = set(l.strip()[len('src/main/java/'):] for l in open(os.path.join(root, 'target/compile-closure/compiling.txt')) if l.startswith('src/main/java/'))
allf = []
for d, _, fs in os.walk(src):
    for f in fs:
        if f.endswith('.java'):
            allf.append(os.path.relpath(os.path.join(d, f), src))
failing = set(allf) - compiling
stubfiles = []
for sr in ['stubs/java', 'target/generated-sources/r']:
    p = os.path.join(root, sr)
    for d, _, fs in os.walk(p):
        for f in fs:
            if f.endswith('.java'):
                stubfiles.append(os.path.relpath(os.path.join(d, f), p))
from collections import defaultdict
ok = set(allf) - failing
okdirs = set()
for f in ok:
    d = os.path.dirname(f)
    while True:
        okdirs.add(d)
        if not d: break
        d = os.path.dirname(d)
stubdirs = set()
for f in stubfiles:
    d = os.path.dirname(f)
    while True:
        stubdirs.add(d)
        if not d: break
        d = os.path.dirname(d)
stubdirect = set(os.path.dirname(f) for f in stubfiles)
pats = []
covered = set()
def covered_by(f):
    d = os.path.dirname(f)
    while d:
        if d in covered: return True
        d = os.path.dirname(d)
    return False
for f in sorted(failing):
    if covered_by(f): continue
    # climb to the highest dir with no compiling files and no stubs
    d = os.path.dirname(f); best = None
    while d:
        if d in okdirs or d in stubdirs: break
        best = d; d = os.path.dirname(d)
    if best:
        covered.add(best); pats.append(best + '/**'); continue
    pats.append(f)
# collapse files in a dir where no compiling file sits directly and no stub sits directly
bydir = defaultdict(list)
final = []
for p in pats:
    if p.endswith('/**'): final.append(p)
    else: bydir[os.path.dirname(p)].append(p)
for d, fl in bydir.items():
    direct_ok = any(os.path.dirname(f) == d for f in ok)
    if not direct_ok and d not in stubdirect and len(fl) > 1:
        final.append(d + '/*.java')
    else:
        final.extend(fl)
final.sort()
pom = open(os.path.join(root, 'pom.xml')).read()
body = ''.join('                        <exclude>%s</exclude>\n' % p for p in final)
pom = re.sub(r'(<!-- EXCLUDES-BEGIN -->\n).*?(<!-- EXCLUDES-END -->)', lambda m: m.group(1) + body + ' ' * 24 + m.group(2), pom, flags=re.S)
open(os.path.join(root, 'pom.xml'), 'w').write(pom)
print(len(final), 'exclude patterns;', len(failing), 'failing files;', len(ok), 'compiling')
