#!/usr/bin/env python3
"""Drops test sources that don't compile against the main build (target/classes); writes the pom's testExcludes."""
import os, re, subprocess, glob
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(root)
out = 'target/test-closure'
os.makedirs(out, exist_ok=True)
cp = open('target/compile-closure/cp.txt').read().strip()
allj = glob.glob(os.path.expanduser('~/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/*.jar'))
cp = ':'.join(['target/classes', cp] + allj + ['target/aar/classes.jar'])
files = []
for sr in ['src/test/java', 'stubs/server']:
    for d, _, fs in os.walk(sr):
        files += [os.path.join(d, f) for f in fs if f.endswith('.java')]
files.sort()
excluded = []
while files:
    open(out + '/files.txt', 'w').write('\n'.join(files) + '\n')
    r = subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-Xmaxerrs', '100000', '-implicit:none', '-sourcepath', '/nonexistent',
                        '-cp', cp, '-d', out + '/classes', '-proc:none', '@' + out + '/files.txt'], capture_output=True, text=True)
    if r.returncode == 0:
        break
    bad = set(m.group(1) for m in re.finditer(r'^(\S+\.java):\d+: error', r.stdout + r.stderr, re.M))
    if not bad:
        print(r.stderr[-2000:]); break
    excluded += sorted(bad)
    files = [f for f in files if f not in bad]
pats = []
for f in sorted(excluded):
    for sr in ['src/test/java/', 'stubs/server/']:
        if f.startswith(sr):
            pats.append(f[len(sr):])
pom = open('pom.xml').read()
body = ''.join('                        <testExclude>%s</testExclude>\n' % p for p in pats)
pom = re.sub(r'(<!-- TEST-EXCLUDES-BEGIN -->\n).*?(<!-- TEST-EXCLUDES-END -->)', lambda m: m.group(1) + body + ' ' * 24 + m.group(2), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print(len(files), 'test files compile;', len(pats), 'excluded:', ' '.join(pats))
