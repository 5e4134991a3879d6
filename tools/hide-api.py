#!/usr/bin/env python3
"""Compile-time only: copies classes out of android-all with the named methods renamed, so that the
app's Kotlin extensions of the same name (e.g. Context.getUserId()) are not shadowed by hidden
framework methods that the public SDK leaves out. Usage: hide-api.py JAR OUTDIR Class.method ..."""
import os, struct, sys, zipfile

def patch(data, names):
    pos, count = 10, struct.unpack('>H', data[8:10])[0]
    utf8, i = {}, 1
    while i < count:
        tag = data[pos]
        if tag == 1:
            n = struct.unpack('>H', data[pos + 1:pos + 3])[0]
            utf8[i] = data[pos + 3:pos + 3 + n].decode('utf-8', 'replace')
            pos += 3 + n
        else:
            pos += {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3, 17: 5, 18: 5, 19: 3, 20: 3}[tag]
        i += 2 if tag in (5, 6) else 1
    out = bytearray(data[:pos]) + b''.join(
        b'\x01' + struct.pack('>H', len(n + '$hidden')) + (n + '$hidden').encode() for n in names)
    new_index = {n: count + k for k, n in enumerate(names)}
    out[8:10] = struct.pack('>H', count + len(names))
    rest = bytearray(data[pos:])
    p = 6
    p += 2 + 2 * struct.unpack('>H', rest[p:p + 2])[0]

    def members(p, rename):
        n = struct.unpack('>H', rest[p:p + 2])[0]
        p += 2
        for _ in range(n):
            name = utf8.get(struct.unpack('>H', rest[p + 2:p + 4])[0])
            if rename and name in new_index:
                rest[p + 2:p + 4] = struct.pack('>H', new_index[name])
            attrs = struct.unpack('>H', rest[p + 6:p + 8])[0]
            p += 8
            for _ in range(attrs):
                p += 6 + struct.unpack('>I', rest[p + 2:p + 6])[0]
        return p
    p = members(p, False)
    members(p, True)
    return bytes(out + rest)

jar, outdir, specs = sys.argv[1], sys.argv[2], sys.argv[3:]
wanted = {}
for spec in specs:
    cls, method = spec.rsplit('.', 1)
    wanted.setdefault(cls.replace('.', '/') + '.class', []).append(method)
with zipfile.ZipFile(jar) as z:
    for entry, names in wanted.items():
        path = os.path.join(outdir, entry)
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, 'wb') as f:
            f.write(patch(z.read(entry), names))
