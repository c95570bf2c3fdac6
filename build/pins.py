#!/usr/bin/env python3
"""Writes a public.xml that pins the ids of the first commit's R.java files (build/parts.txt lists
them) for each of their resources that the first aapt pass defined (its R.txt symbols). Attributes
and styles are left out: Debian's aapt gives attr the first type id, where these files have
0x7f04, and R.txt holds a style's name with _ for the . that public.xml needs."""
import re, sys
base, symbols, out = sys.argv[1:4]
defined = set()
for line in open(symbols):
    parts = line.split()
    if len(parts) >= 3 and parts[0] == 'int' and parts[1] != 'styleable':
        defined.add((parts[1], parts[2]))
pins = {}
for path in open(base + '/build/parts.txt').read().split():
    if not path.endswith('/R.java'):
        continue
    kind = None
    for line in open(base + '/src/main/java/' + path):
        m = re.search(r'class (\w+) \{', line)
        if m and m.group(1) != 'R':
            kind = m.group(1)
        # decimal or hex values, in the declaration or assigned in a static block
        m = re.search(r'(?:public static final int )?\b(\w+) = (0x[0-9a-fA-F]+|\d+);', line)
        if m and kind not in ('styleable', 'attr', 'style') and (kind, m.group(1)) in defined:
            pins[(kind, m.group(1))] = int(m.group(2), 0)
with open(out, 'w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (kind, name), value in sorted(pins.items(), key=lambda p: p[1]):
        if kind == 'id':  # ids that only layouts declare (@+id) must be items for a public entry
            f.write('    <item type="id" name="%s" />\n' % name)
        f.write('    <public type="%s" name="%s" id="0x%08x" />\n' % (kind, name, value))
    f.write('</resources>\n')
